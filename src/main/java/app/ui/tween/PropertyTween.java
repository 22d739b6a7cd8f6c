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

/**
 * Drives a named float property from a tracked resource value, either directly or through an
 * attached animation, reacting to node activity, pause and looping changes.
 */
public class PropertyTween extends PauseController implements ValueListener, SceneListener, ChangeListener, PauseListener {
    public boolean active = true;
    public final FloatProperty accessor;
    public boolean looping;
    public final Mode mode;
    public boolean paused;
    public final String propertyName;
    public final EventDispatcher scheduler;
    public boolean suppressRestart = false;
    public final ResourceKey track;

    public enum Mode {
        TO,
        BY
    }

    public PropertyTween(String str, ResourceKey resourceKey, String str2, FloatProperty floatProperty, RenderContext params) {
        this.scheduler = params.dataManager;
        this.propertyName = str;
        this.track = resourceKey;
        // Mode.valueOf throws on any string other than "TO" or "BY".
        this.mode = Mode.valueOf(str2);
        this.accessor = floatProperty;
        this.paused = params.paused;
        this.looping = params.looping;
        // Registers itself with the scene so later state changes reach this tween.
        params.listeners.add(this);
        params.stateListeners.add(this);
    }

    public static void applyValueTo(PropertyTween propertyTween, float f) {
        propertyTween.applyValue(f);
    }

    /**
     * TO overwrites the property; BY adds f to its current value.
     */
    public final void applyValue(float f) {
        if (this.mode == Mode.TO) {
            this.accessor.setValue(this.propertyName, f);
            return;
        }
        FloatProperty floatProperty = this.accessor;
        String str = this.propertyName;
        floatProperty.setValue(str, floatProperty.getValue(str) + f);
    }

    public void applyRange(float f, float f2) {
        Animation animation;
        if (this.mode == Mode.TO) {
            animation = this.animator;
        } else {
            animation = this.animator;
            // In BY mode f2 is an offset from the start, e.g. start 5 with offset 3 animates 5 to
            // 8.
            f2 += f;
        }
        animation.setRange(f, f2);
    }

    @Override
    public void onChanged(DrawNode drawNode) {
        this.active = drawNode.isActive();
        updatePlayback(false);
    }

    @Override
    public void onPausedChanged(boolean z) {
        this.paused = z;
        updatePlayback(!z);
    }

    @Override
    public void onValueChanged(String str) {
        DataValue value = this.track.current();
        // Without an animation, or when not looping, or while paused, the new value is applied at
        // once instead of animated.
        if (this.animator == null || !this.looping || this.paused) {
            applyValue(value.asFloat());
            return;
        }
        this.animator.paused = false;
        // Animates from the property's current value to the new value.
        applyRange(this.accessor.getValue(this.propertyName), value.asFloat());
        this.animator.play();
    }

    @Override
    public void onLoopingChanged(boolean z) {
        this.looping = z;
        updatePlayback(z);
    }

    public void start() {
        // The loader's current value is applied immediately; onLoaded then handles later loads.
        applyValue((this.animator != null ? new ResourceLoader(this.scheduler, this.track) {
            @Override
            public void onLoaded(DataId dataId, DataValue dataValue) {
                PropertyTween propertyTween = PropertyTween.this;
                propertyTween.applyRange(propertyTween.accessor.getValue(PropertyTween.this.propertyName), dataValue.asFloat());
                if (PropertyTween.this.looping && !PropertyTween.this.paused) {
                    PropertyTween.this.animator.play();
                } else {
                    // When not playing, the animation is finished and the next restart in
                    // updatePlayback skips its pause.
                    PropertyTween.this.animator.finish(true);
                    PropertyTween.this.suppressRestart = true;
                }
            }
        } : new ResourceLoader(this.scheduler, this.track) {
            @Override
            public void onLoaded(DataId dataId, DataValue dataValue) {
                PropertyTween.applyValueTo(PropertyTween.this, dataValue.asFloat());
            }
        }).value.asFloat());
    }

    public boolean hasDependencies() {
        return this.track.dependencies.size() > 0;
    }

    @Override
    public boolean acceptsUpdates() {
        return true;
    }

    public final void updatePlayback(boolean z) {
        // An infinite animation (repeatCount -1) is paused so it can resume; a finite one is
        // finished instead.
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
        // A restart with dependencies pauses first, unless start() has just finished the
        // animation.
        if (z && hasDependencies()) {
            if (this.suppressRestart) {
                this.suppressRestart = false;
            } else {
                pause();
            }
            Animation animation2 = this.animator;
            if ((animation2 instanceof RotationAnimation) && animation2 != null) {
                animation2.play();
            }
        }
        Animation animation3 = this.animator;
        // State 1 is moved to state 2 after the animation is handed to its frame timer.
        if (animation3 == null || animation3.state != 1) {
            return;
        }
        this.animator.frameTimer.registerCallback(this.animator);
        this.animator.state = 2;
    }

    public void attachAnimator(Animation animation) {
        this.animator = animation;
        // A pause requested before an animator was attached is carried over to it.
        if (this.pendingPause) {
            this.animator.paused = true;
        }
        this.animator.animationListeners.add(new AnimationListenerAdapter() {
            @Override
            public void onUpdate(Animation animation2) {
                // Each animation frame writes the current progress into the property.
                PropertyTween.this.accessor.setValue(PropertyTween.this.propertyName, animation2.progress);
            }
        });
    }
}
