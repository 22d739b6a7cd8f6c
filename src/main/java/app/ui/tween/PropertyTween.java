/*
 * Drives one named float property from a data track, either by writing the track's value straight
 * into the property or by animating towards it through an attached Animation. start() reads the
 * track through a ResourceLoader; when an animator is attached, the loader's callback sets the
 * animation range from the property's current value to the loaded value. The constructor adds the
 * tween to the render context's listener lists. From there, data, pause, looping and draw-node
 * activity changes feed into onValueChanged or updatePlayback, which pause, finish, resume or
 * restart the animator. attachAnimator has to run before start() for the animated path to be
 * taken.
 */
package app.ui.tween;

import watchface.viewer.RenderContext;
import app.watchface.model.ChangeListener;
import app.watchface.viewer.event.PauseListener;
import app.watchface.viewer.event.data.ValueListener;
import app.watch.data.EventDispatcher;
import app.watchface.viewer.data.binding.ResourceLoader;
import app.watchface.viewer.data.source.ResourceKey;
import app.resource.decode.DataId;
import app.resource.decode.DataValue;
import app.watchface.model.DrawNode;
import app.watchface.viewer.scene.SceneListener;
import app.watch.animation.Animation;
import app.watch.animation.AnimationListenerAdapter;
import app.watch.animation.PauseController;
import app.watch.animation.RotationAnimation;

public class PropertyTween extends PauseController implements ValueListener, SceneListener, ChangeListener, PauseListener {
    /**
     * Mirrors the draw node's active flag, starting true so playback is not held back before the
     * first onChanged.
     */
    public boolean active = true;
    public final FloatProperty accessor;
    public boolean looping;
    public final Mode mode;
    public boolean paused;
    public final String propertyName;
    public final EventDispatcher dispatcher;
    /**
     * Set when start() jumps the animation to its end, so the next restart in updatePlayback skips
     * one pause() call and clears the flag instead.
     */
    public boolean suppressRestart = false;
    public final ResourceKey track;

    /**
     * Parsed from the constructor's mode string with valueOf, so the string must be exactly TO or
     * BY or construction throws IllegalArgumentException.
     */
    public enum Mode {
        TO,
        BY
    }

    /**
     * Initial paused and looping flags are copied from the context; later changes arrive through
     * the listener callbacks.
     */
    public PropertyTween(String propertyName, ResourceKey track, String mode, FloatProperty accessor, RenderContext context) {
        this.dispatcher = context.dataManager;
        this.propertyName = propertyName;
        this.track = track;
        this.mode = Mode.valueOf(mode);
        this.accessor = accessor;
        this.paused = context.paused;
        this.looping = context.looping;
        context.listeners.add(this);
        context.stateListeners.add(this);
    }

    /**
     * Static entry point used by the loader callback in start() to apply a value to the given
     * tween.
     */
    public static void applyValueTo(PropertyTween propertyTween, float value) {
        propertyTween.applyValue(value);
    }

    /**
     * TO overwrites the property; BY adds value to its current value.
     */
    public final void applyValue(float value) {
        if (this.mode == Mode.TO) {
            this.accessor.setValue(this.propertyName, value);
            return;
        }
        this.accessor.setValue(this.propertyName, this.accessor.getValue(this.propertyName) + value);
    }

    /**
     * Needs an attached animator, since setRange is called on this.animator with no null check; TO
     * passes start and end unchanged.
     */
    public void applyRange(float start, float end) {
        Animation animation;
        if (this.mode == Mode.TO) {
            animation = this.animator;
        } else {
            animation = this.animator;
            // In BY mode end is an offset from the start, e.g. start 5 with offset 3 animates 5 to
            // 8.
            end += start;
        }
        animation.setRange(start, end);
    }

    /**
     * Records the draw node's activity and re-evaluates playback without a restart, so
     * deactivating stops the animator and reactivating only resumes it.
     */
    @Override
    public void onChanged(DrawNode drawNode) {
        this.active = drawNode.isActive();
        updatePlayback(false);
    }

    /**
     * Restart is requested only when unpausing; pausing just stops the animator.
     */
    @Override
    public void onPausedChanged(boolean paused) {
        this.paused = paused;
        updatePlayback(!paused);
    }

    /**
     * With no animator, looping off or paused, the new value is applied at once. Otherwise the
     * animator's paused flag is cleared and it animates from the property's present value to the
     * new one.
     */
    @Override
    public void onValueChanged(String source) {
        DataValue value = this.track.current();
        if (this.animator == null || !this.looping || this.paused) {
            applyValue(value.asFloat());
            return;
        }
        this.animator.paused = false;
        applyRange(this.accessor.getValue(this.propertyName), value.asFloat());
        this.animator.play();
    }

    /**
     * Turning looping on requests a restart; turning it off stops the animator.
     */
    @Override
    public void onLoopingChanged(boolean looping) {
        this.looping = looping;
        updatePlayback(looping);
    }

    /**
     * The loader's value field is read right after construction and applied, so the property
     * receives the track's current value at once; onLoaded then sets up the animation or applies
     * the loaded value again.
     */
    public void start() {
        applyValue((this.animator != null ? new ResourceLoader(this.dispatcher, this.track) {
            @Override
            public void onLoaded(DataId dataId, DataValue dataValue) {
                PropertyTween.this.applyRange(PropertyTween.this.accessor.getValue(PropertyTween.this.propertyName), dataValue.asFloat());
                // When not looping or paused, the animation jumps to its end and suppressRestart
                // is set, so the next restart skips pause().
                if (PropertyTween.this.looping && !PropertyTween.this.paused) {
                    PropertyTween.this.animator.play();
                } else {
                    PropertyTween.this.animator.finish(true);
                    PropertyTween.this.suppressRestart = true;
                }
            }
        } : new ResourceLoader(this.dispatcher, this.track) {
            @Override
            public void onLoaded(DataId dataId, DataValue dataValue) {
                PropertyTween.applyValueTo(PropertyTween.this, dataValue.asFloat());
            }
        }).value.asFloat());
    }

    /**
     * True when the track has at least one dependency; updatePlayback restarts only in that case.
     */
    public boolean hasDependencies() {
        return this.track.dependencies.size() > 0;
    }

    @Override
    public boolean acceptsUpdates() {
        return true;
    }

    /**
     * If paused, not looping or inactive, playback stops. An animator with repeatCount -1 is
     * paused so it can resume, and any other is finished. Otherwise an optional restart runs, and
     * then an animator in state 1 is registered with its frame timer.
     */
    public final void updatePlayback(boolean restart) {
        if (this.paused || !this.looping || !this.active) {
            Animation animation = this.animator;
            if (animation == null) {
                return;
            }
            if (animation.repeatCount == -1) {
                animation.pause();
                return;
            } else {
                animation.finish(true);
                return;
            }
        }
        // A restart calls pause() unless suppressRestart was set by start(), and a
        // RotationAnimation is then played again.
        if (restart && hasDependencies()) {
            if (this.suppressRestart) {
                this.suppressRestart = false;
            } else {
                pause();
            }
            if (this.animator instanceof RotationAnimation) {
                this.animator.play();
            }
        }
        // Only an animator in state 1 is registered with its frame timer and moved to state 2; any
        // other state, or no animator, is left alone.
        if (this.animator == null || this.animator.state != 1) {
            return;
        }
        this.animator.frameTimer.registerCallback(this.animator);
        this.animator.state = 2;
    }

    /**
     * Copies a pending pause onto the new animator, then adds a listener that writes
     * animation.progress into the property on each update, so the property follows the animation.
     */
    public void attachAnimator(Animation animator) {
        this.animator = animator;
        if (this.pendingPause) {
            this.animator.paused = true;
        }
        this.animator.animationListeners.add(new AnimationListenerAdapter() {
            @Override
            public void onUpdate(Animation animation) {
                PropertyTween.this.accessor.setValue(PropertyTween.this.propertyName, animation.progress);
            }
        });
    }
}
