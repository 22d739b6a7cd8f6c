package app.ui.tween;

import android.util.Pair;

import watchface.viewer.RenderContext;
import app.watchface.viewer.data.source.ResourceKey;
import app.watch.animation.Animation;

import java.util.function.Consumer;

/**
 * Tween for a rotation angle; the animator's direction decides how the start angle is wrapped
 * relative to the end angle.
 */
public class RotationTween extends PropertyTween {
    public float startAngle;
    public float endAngle;
    /**
     * Default updater stores both angles unchanged; attachAnimator may replace it with a wrapping
     * variant.
     */
    public Consumer<Pair<Float, Float>> updater = new Consumer<Pair<Float, Float>>() {
        @Override
        public void accept(Pair<Float, Float> pair) {
            RotationTween.this.startAngle = pair.first;
            RotationTween.this.endAngle = pair.second;
        }
    };

    public RotationTween(String str, String str2, String str3, FloatProperty floatProperty, RenderContext params) {
        super(str, new ResourceKey(str2, params.dataManager, null), str3, floatProperty, params);
    }

    @Override
    public void attachAnimator(final Animation animator) {
        super.attachAnimator(animator);
        // Only ordinals 1 and 2 install a wrapping updater; any other direction keeps the current
        // updater.
        int i = animator.direction.ordinal();
        if (i != 1) {
            if (i != 2) {
                return;
            }
            // Wrap the sweep into (-360, 0] so the rotation runs backwards.
            this.updater = new Consumer<Pair<Float, Float>>() {
                @Override
                public void accept(Pair<Float, Float> pair) {
                    float f = pair.first;
                    RotationTween.this.endAngle = pair.second;
                    // Java float % keeps the sign of the dividend, so a negative sweep stays
                    // negative here.
                    float startAngle = (RotationTween.this.endAngle - f) % 360.0f;
                    // Example: from 10 to 40, sweep 30 becomes -330, so start is 370 and the turn
                    // runs backwards 330 degrees.
                    if (startAngle > 0.0f) {
                        startAngle = (startAngle % 360.0f) - 360.0f;
                    }
                    RotationTween.this.startAngle = RotationTween.this.endAngle - startAngle;
                }
            };
        } else {
            // Wrap the sweep into [0, 360) so the rotation runs forwards.
            this.updater = new Consumer<Pair<Float, Float>>() {
                @Override
                public void accept(Pair<Float, Float> pair) {
                    float f = pair.first;
                    RotationTween.this.endAngle = pair.second;
                    // Example: from 40 to 10, sweep -30 becomes 330, so start is -320 and the turn
                    // runs forwards 330 degrees.
                    float startAngle = (RotationTween.this.endAngle - f) % 360.0f;
                    if (startAngle < 0.0f) {
                        startAngle = (startAngle % 360.0f) + 360.0f;
                    }
                    RotationTween.this.startAngle = RotationTween.this.endAngle - startAngle;
                }
            };
        }
    }

    public RotationTween(String str, ResourceKey resourceKey, String str2, FloatProperty floatProperty, RenderContext params) {
        super(str, resourceKey, str2, floatProperty, params);
    }

    @Override
    public void applyRange(float f, float f2) {
        // In BY mode the second value is an offset, so the end angle is f + f2; the updater must
        // run before setRange reads the angles.
        this.updater.accept(new Pair<>(Float.valueOf(f), Float.valueOf(this.mode == Mode.BY ? f + f2 : f2)));
        this.animator.setRange(this.startAngle, this.endAngle);
    }
}
