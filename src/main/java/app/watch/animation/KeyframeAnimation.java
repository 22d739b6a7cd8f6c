package app.watch.animation;

import android.animation.Keyframe;
import android.util.Log;
import android.view.animation.Interpolator;

import util.format.FormatChars;

/**
 * play casts this to RotationAnimation, so RotationAnimation is the only subclass that can play.
 */
public abstract class KeyframeAnimation extends Animation {

    public Keyframe[] keyframes;

    // Builds a half-turn of key frames from the end value, wrapping across 360/0 when needed
    @Override
    public void play() {
        RotationAnimation rotation = (RotationAnimation) this;
        rotation.keyframes = new Keyframe[3];
        float aValue = rotation.endValue;
        // Only one turn is subtracted. An end value of 400 becomes 40, while 800 stays at 440.
        if (aValue > 360.0f) {
            aValue -= 360.0f;
        }
        rotation.keyframes[0] = Keyframe.ofFloat(0.0f, aValue);
        float bValue;
        if (rotation.direction == Direction.CLOCKWISE) {
            bValue = aValue + 180.0f;
            if (aValue > 180.0f) {
                // The sweep crosses 360 at fraction (360 - a) / 180 and goes on past it. For
                // example, a = 270 crosses at 0.5 and ends at 450 (90).
                rotation.keyframes[1] = Keyframe.ofFloat((360.0f - aValue) / 180.0f, 360.0f);
            } else {
                rotation.keyframes[1] = Keyframe.ofFloat(0.5f, ((bValue - aValue) / 2.0f) + aValue);
            }
        } else {
            bValue = aValue - 180.0f;
            if (aValue < 180.0f) {
                // The counter-clockwise sweep crosses 0 at fraction a / 180 and ends at a negative
                // angle. For example, a = 90 crosses at 0.5 and ends at -90.
                rotation.keyframes[1] = Keyframe.ofFloat(1.0f - ((180.0f - aValue) / 180.0f), 0.0f);
            } else {
                rotation.keyframes[1] = Keyframe.ofFloat(0.5f, ((bValue - aValue) / 2.0f) + aValue);
            }
        }
        rotation.keyframes[2] = Keyframe.ofFloat(1.0f, bValue);
        super.play();
        // Runs after super.play, which reset the position to 0. This gives a negative starting
        // offset based on the last processed frame time (none before the first frame).
        this.position = this.lastFrameTime == 0 ? 0 : this.lastFrameTime - System.currentTimeMillis();
    }

    public KeyframeAnimation(FrameTimer animations, float duration, Interpolator interpolator, int repeatCount, String direction, int fps) {
        super(animations, duration, interpolator, repeatCount, direction, fps);
    }

    @Override
    public void applyFraction(float fraction) {
        int index = 0;
        if (this.keyframes == null || this.keyframes.length < 2) {
            Log.w("Watch::KeyframeAnimation", "No key frames were initialized");
            setProgress(this.endValue);
        }
        // The fraction is clamped to 0..1, because the position can overshoot the duration.
        float fraction2 = FormatChars.clamp(fraction, 0.0f, 1.0f);
        Keyframe[] listKeyFrames = this.keyframes;
        int length = listKeyFrames.length;
        int j = 0;
        while (j < length) {
            int i = this.keyframes[j].getFraction() < fraction2 ? index + 1 : index;
            j++;
            index = i;
        }
        // Index counts the keyframes strictly before the fraction, minus one. It selects the
        // segment [index, index+1]. A fraction of 0 uses the first segment.
        if (index > 0) {
            index--;
        }
        int i2 = index + 1;
        float fraction3 = this.keyframes[index].getFraction();
        float fraction4 = this.keyframes[i2].getFraction();
        // This is linear interpolation within the segment. For example, with keyframes (0, 90) and
        // (0.5, 180), a fraction of 0.25 gives 135.
        setProgress(((fraction2 - fraction3) / (fraction4 - fraction3)) * ((Float) this.keyframes[i2].getValue()).floatValue() + ((fraction4 - fraction2) / (fraction4 - fraction3)) * ((Float) this.keyframes[index].getValue()).floatValue());
    }
}
