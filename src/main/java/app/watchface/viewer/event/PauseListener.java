/*
 * Callback told whenever the paused state turns on or off.
 */
package app.watchface.viewer.event;

public interface PauseListener {
    void onPausedChanged(boolean paused);
}
