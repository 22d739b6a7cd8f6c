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

    public KeyframeAnimation(FrameTimer frameTimer, float duration, Interpolator interpolator, int repeatCount, String direction, int fps) {
        super(frameTimer, duration, interpolator, repeatCount, direction, fps);
    }

    @Override
    public void applyFraction(float fraction) {
        int index = 0;
        if (this.keyframes == null || this.keyframes.length < 2) {
            Log.w("Watch::KeyframeAnimation", "No key frames were initialized");
            setProgress(this.endValue);
        }
        // The fraction is clamped to 0..1, because the position can overshoot the duration.
        float clampedFraction = FormatChars.clamp(fraction, 0.0f, 1.0f);
        int length = this.keyframes.length;
        int j = 0;
        while (j < length) {
            index = this.keyframes[j].getFraction() < clampedFraction ? index + 1 : index;
            j++;
        }
        // Index counts the keyframes strictly before the fraction, minus one. It selects the
        // segment [index, index+1]. A fraction of 0 uses the first segment.
        if (index > 0) {
            index--;
        }
        int nextIndex = index + 1;
        float startFraction = this.keyframes[index].getFraction();
        float endFraction = this.keyframes[nextIndex].getFraction();
        // This is linear interpolation within the segment. For example, with keyframes (0, 90) and
        // (0.5, 180), a fraction of 0.25 gives 135.
        setProgress(((clampedFraction - startFraction) / (endFraction - startFraction)) * (Float) this.keyframes[nextIndex].getValue() + ((endFraction - clampedFraction) / (endFraction - startFraction)) * (Float) this.keyframes[index].getValue());
    }
}
