/*
 * Receives a single boolean that says whether playback starts once the view is visible.
 */
package app.config;

public interface PlaybackSettingListener {
    void setPlayOnVisible(boolean playOnVisible);
}
