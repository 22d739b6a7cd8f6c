/*
 * A 30-second linear rotation that finishes after one pass, with NONE treated as CLOCKWISE.
 */
package app.watch.animation;

import android.view.animation.LinearInterpolator;

public class RotationAnimation extends KeyframeAnimation {

    public RotationAnimation(FrameTimer frameTimer, String direction, int fps) {
        super(frameTimer, 30.0f, new LinearInterpolator(), 0, direction.equals("NONE") ? "CLOCKWISE" : direction, fps);
    }

    @Override
    public void setRange(float start, float end) {
        if (this.direction == Direction.CLOCKWISE) {
            this.startValue = start;
            this.endValue = end;
        } else {
            this.startValue = -start;
            this.endValue = -end;
        }
    }
}
