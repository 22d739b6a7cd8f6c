/*
 * Drives a float from startValue to endValue over time, advanced by a FrameTimer that calls
 * onFrame with the milliseconds since its previous tick. Each applied frame divides the
 * accumulated position by the duration, passes that through the interpolator and stores the mapped
 * value in progress, notifying every AnimationListener. play registers with the timer and
 * dispatches START; pause and finish unregister it, and a completed finish sets endValue and
 * dispatches END. state is 2 while play's registration is active.
 */
package app.watch.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;

import util.format.FormatChars;

import watchface.viewer.interaction.actions.AnimationHost;
import watchface.viewer.interaction.actions.EventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Animation implements AnimationHost, FrameCallback {
    /**
     * Milliseconds, from the constructor's seconds times 1000; for example 1.5 becomes 1500.
     */
    public final long duration;
    /**
     * Milliseconds gathered since the last applied frame; reset to 0 whenever a frame is applied.
     */
    public long elapsed = 0;

    public final Direction direction;
    public final FrameTimer frameTimer;
    public final Interpolator interpolator;
    /**
     * Milliseconds into the current pass; rewound to 0 between repeats.
     */
    public long position = 0;
    /**
     * Set only through setPaused; pause() leaves it alone.
     */
    public boolean paused = false;

    public final List<EventListener> listeners = new ArrayList();

    public float progress = 0f;
    public float startValue = 0f;
    public float endValue = 1f;
    public final ArrayList<AnimationListener> animationListeners = new ArrayList<>();

    // 0 = stopped, 1 = paused, 2 = running
    public int state = 0;
    public long lastFrameTime = 0;
    public final long frameInterval;
    public final int repeatCount;

    public int repeatsDone = 0;

    public enum Direction {
        NONE,
        CLOCKWISE,
        COUNTER_CLOCKWISE
    }

    @Override
    public void onFrame(long delta) {
        this.elapsed += delta;
        // A zero delta, which FrameTimer reports on its first tick after starting, applies a frame
        // at once whatever frameInterval is. With frameInterval 33 and 66 ms ticks, every tick
        // applies a frame.
        if (delta == 0 || this.elapsed >= this.frameInterval) {
            this.position += this.elapsed;
            // The fraction is not clamped, so on the frame where position passes duration the
            // interpolator gets a value above 1.
            applyFraction(this.interpolator.getInterpolation(((float) this.position) / ((float) this.duration)));
            this.elapsed = 0;
            this.lastFrameTime = System.currentTimeMillis();
        }
        // A negative repeatCount never finishes.
        if (this.position > this.duration) {
            if (this.repeatCount >= 0) {
                this.repeatsDone++;
                // With repeatCount 0 the first overrun makes repeatsDone 1, so the animation
                // finishes after one pass; with 2 it finishes on the third overrun.
                if (this.repeatsDone > this.repeatCount) {
                    // Sets state to 0 before onFinish runs, so the rewind below is skipped.
                    finish(true);
                    Iterator<AnimationListener> it = this.animationListeners.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else {
                            it.next().onFinish(this);
                        }
                    }
                }
            }
            // -1 repeats forever
            if (this.state == 2) {
                // Until it finishes, the position rewinds to the start for the next pass.
                this.position = 0;
            }
        }
    }

    public void play() {
        // When the paused flag is set, play clears it and jumps progress to endValue without
        // touching the timer or dispatching START.
        if (this.paused) {
            this.paused = false;
            setProgress(this.endValue);
            return;
        }
        // These resets happen even while running, so calling play again restarts from the
        // beginning without registering a second time.
        this.position = 0;
        this.repeatsDone = 0;
        this.elapsed = 0;
        if (this.state != 2) {
            this.elapsed = 0;
            this.frameTimer.registerCallback(this);
            this.state = 2;
        }
        dispatchEvent("START");
    }

    public void pause() {
        // Only a running animation is unregistered. Resuming needs play, which rewinds to position
        // 0 unless the paused flag is set.
        if (this.state == 2) {
            this.frameTimer.unregisterCallback(this);
            this.state = 1;
        }
    }

    /**
     * When complete is true, the final value is set and END is dispatched before the callback is
     * unregistered.
     */
    public void finish(boolean complete) {
        if (complete) {
            setProgress(this.endValue);
            dispatchEvent("END");
        }
        if (this.state == 2) {
            this.frameTimer.unregisterCallback(this);
        }
        this.state = 0;
    }

    public Animation(FrameTimer frameTimer, float duration, Interpolator interpolator, int repeatCount, String direction, int fps) {
        this.interpolator = interpolator;
        this.duration = (long) (duration * 1000.0f);
        this.repeatCount = repeatCount;
        // Direction.valueOf throws IllegalArgumentException for any name other than NONE,
        // CLOCKWISE or COUNTER_CLOCKWISE.
        this.direction = Direction.valueOf(direction);
        // fps is clamped to 1..15 before dividing, then 33 is subtracted: fps 15 gives 66.67 - 33,
        // truncated to 33 ms; fps 1 gives 967 ms; fps 30 is treated as 15.
        this.frameInterval = (int) ((1000.0f / FormatChars.clamp((float) fps, 1.0f, 15.0f)) - 33.0f);
        this.frameTimer = frameTimer;
    }

    /**
     * Any unrecognised type name falls back to LinearInterpolator.
     */
    public static Interpolator createInterpolator(String type, String params) {
        int kind;
        switch (type) {
            case "EASE_IN":
                kind = 0;
                break;
            case "CUBIC_BEZIER":
                kind = 4;
                break;
            case "EASE_OUT":
                kind = 1;
                break;
            case "EASE_IN_OUT":
                kind = 2;
                break;
            case "OVERSHOOT":
                kind = 3;
                break;
            default:
                kind = -1;
                break;
        }
        BaseInterpolator interpolator;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    if (kind != 3) {
                        if (kind != 4) {
                            interpolator = new LinearInterpolator();
                        } else {
                            interpolator = new LinearInterpolator();
                            // params holds the four bezier control values separated by commas
                            if (params != null && !params.isEmpty()) {
                                // For example "0.25,0.1,0.25,1" yields four floats; a piece that
                                // is not a number makes Float.valueOf throw NumberFormatException.
                                Float[] points = (Float[]) Arrays.stream(params.split(",")).map(Float::valueOf).toArray(FloatArrayFactory.instance);
                                if (points.length == 4) {
                                    interpolator = new PathInterpolator(points[0].floatValue(), points[1].floatValue(),
                                            points[2].floatValue(), points[3].floatValue());
                                }
                            }
                        }
                    } else {
                        interpolator = new OvershootInterpolator();
                    }
                } else {
                    interpolator = new AccelerateDecelerateInterpolator();
                }
            } else {
                interpolator = new DecelerateInterpolator();
            }
        } else {
            interpolator = new AccelerateInterpolator();
        }
        return interpolator;
    }

    @Override
    public void addListener(EventListener listener) {
        this.listeners.add(listener);
    }

    public void setPaused(boolean value) {
        this.paused = value;
    }

    /**
     * Uses |= rather than ||, so every listener still receives the event after one reports it
     * handled; returns whether any did.
     */
    public boolean dispatchEvent(String event) {
        boolean handled = false;
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            handled |= it.next().onEvent(event);
        }
        return handled;
    }

    public void setProgress(float value) {
        this.progress = value;
        Iterator<AnimationListener> it = this.animationListeners.iterator();
        while (it.hasNext()) {
            it.next().onUpdate(this);
        }
    }

    /**
     * Linear map into the range: with start 0, end 360 and fraction 0.25, progress becomes 90.
     */
    public void applyFraction(float fraction) {
        setProgress(((this.endValue - this.startValue) * fraction) + this.startValue);
    }

    /**
     * Only stores the range; progress changes at the next applied frame.
     */
    public void setRange(float start, float end) {
        this.startValue = start;
        this.endValue = end;
    }
}
