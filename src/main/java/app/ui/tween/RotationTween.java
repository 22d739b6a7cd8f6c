/*
 * Rotation variant of PropertyTween that turns start and end values into angles before giving them
 * to the animator. applyRange passes the pair through the updater, which stores startAngle and
 * endAngle, and then sets the animator's range from those fields. attachAnimator replaces the
 * default pass-through updater with one that wraps the sweep into a single turn in the animator's
 * direction.
 */
package app.ui.tween;

import android.util.Pair;

import watchface.viewer.RenderContext;
import app.watchface.viewer.data.source.ResourceKey;
import app.watch.animation.Animation;

import java.util.function.Consumer;

public class RotationTween extends PropertyTween {
    public float startAngle;
    public float endAngle;
    /**
     * Default updater copies both values unchanged, so without a clockwise or counter-clockwise
     * animator the range is used as given.
     */
    public Consumer<Pair<Float, Float>> updater = new Consumer<Pair<Float, Float>>() {
        @Override
        public void accept(Pair<Float, Float> pair) {
            RotationTween.this.startAngle = pair.first;
            RotationTween.this.endAngle = pair.second;
        }
    };

    /**
     * Builds the ResourceKey from the source name and the context's data manager.
     */
    public RotationTween(String propertyName, String source, String mode, FloatProperty accessor, RenderContext context) {
        super(propertyName, new ResourceKey(source, context.dataManager, null), mode, accessor, context);
    }

    @Override
    public void attachAnimator(final Animation animator) {
        super.attachAnimator(animator);
        // Only CLOCKWISE and COUNTER_CLOCKWISE install a wrapping updater; any other direction keeps
        // the current updater.
        Animation.Direction direction = animator.direction;
        if (direction != Animation.Direction.CLOCKWISE) {
            if (direction != Animation.Direction.COUNTER_CLOCKWISE) {
                return;
            }
            // Wrap the sweep into (-360, 0] so the rotation runs backwards.
            this.updater = new Consumer<Pair<Float, Float>>() {
                @Override
                public void accept(Pair<Float, Float> pair) {
                    float start = pair.first;
                    RotationTween.this.endAngle = pair.second;
                    // Example: start 10, end 350 gives sweep 340, wrapped to -20, so startAngle is
                    // 370 and the animation runs 370 down to 350.
                    float sweep = (RotationTween.this.endAngle - start) % 360.0f;
                    if (sweep > 0.0f) {
                        sweep = (sweep % 360.0f) - 360.0f;
                    }
                    // Only the end angle is kept as given; the start is rebuilt from it, so start
                    // values that differ by whole turns give the same range.
                    RotationTween.this.startAngle = RotationTween.this.endAngle - sweep;
                }
            };
        } else {
            // Wrap the sweep into [0, 360) so the rotation runs forwards.
            this.updater = new Consumer<Pair<Float, Float>>() {
                @Override
                public void accept(Pair<Float, Float> pair) {
                    float start = pair.first;
                    RotationTween.this.endAngle = pair.second;
                    // Example: start 350, end 10 gives sweep -340, wrapped to 20, so startAngle is
                    // -10 and the animation runs -10 up to 10; a whole number of turns gives sweep
                    // 0, so start equals end.
                    float sweep = (RotationTween.this.endAngle - start) % 360.0f;
                    if (sweep < 0.0f) {
                        sweep = (sweep % 360.0f) + 360.0f;
                    }
                    RotationTween.this.startAngle = RotationTween.this.endAngle - sweep;
                }
            };
        }
    }

    /**
     * Takes a ResourceKey built by the caller instead of a source name.
     */
    public RotationTween(String propertyName, ResourceKey track, String mode, FloatProperty accessor, RenderContext context) {
        super(propertyName, track, mode, accessor, context);
    }

    @Override
    public void applyRange(float start, float end) {
        // In BY mode the second value is an offset, so the end angle is start + end; the updater
        // must run before setRange reads the angles.
        this.updater.accept(new Pair<>(Float.valueOf(start), Float.valueOf(this.mode == Mode.BY ? start + end : end)));
        this.animator.setRange(this.startAngle, this.endAngle);
    }
}
