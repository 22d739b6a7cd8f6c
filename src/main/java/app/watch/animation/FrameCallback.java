/*
 * Receives each FrameTimer tick with the milliseconds since the previous one.
 */
package app.watch.animation;

public interface FrameCallback {
    void onFrame(long delta);
}
