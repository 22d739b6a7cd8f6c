/*
 * Pauses its animator by setting its paused flag, or records pendingPause when no animator is
 * attached yet.
 */
package app.watch.animation;

public abstract class PauseController {
    public Animation animator = null;
    public boolean pendingPause = false;

    public void pause() {
        if (this.animator != null) {
            this.animator.setPaused(true);
        } else {
            this.pendingPause = true;
        }
    }
}
