/*
 * Receives a single boolean that switches looping on or off.
 */
package app.config;

public interface PlaybackModeListener {
    void setLooping(boolean looping);
}
