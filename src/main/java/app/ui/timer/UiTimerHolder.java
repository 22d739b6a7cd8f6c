/*
 * Holds its owner's one pending UiTimer; null means none.
 */
package app.ui.timer;

public abstract class UiTimerHolder {
    public UiTimer timer = null;
}
