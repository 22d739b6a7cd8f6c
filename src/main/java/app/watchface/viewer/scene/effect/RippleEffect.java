/*
 * Touch feedback that grows a filled circle from the touch point and then fades it. The
 * constructor builds two 300 ms animators from the element's bounds, one driving radius and one
 * the paint's alpha, and each update calls notifyFrame so listeners redraw.
 */
package app.watchface.viewer.scene.effect;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.watchface.model.EffectView;

/**
 * A circle growing from the touch point while pressed and fading out on release. NORMAL draws the
 * plain circle; RIPPLE clips it to a circle inside the touched element.
 */
public class RippleEffect extends TouchEffect {
    public final Style style;
    public final EffectView view;
    public final int x;
    public final int y;
    public float radius = 0.0f;
    public final float clipDiameter;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ValueAnimator pressAnimator;
    public final ValueAnimator releaseAnimator;

    public RippleEffect(Style style, EffectView view, int x, int y, int color) {
        this.style = style;
        this.view = view;
        this.x = x;
        this.y = y;
        paint.setColor(color);
        Rect bounds = view.getBounds();
        // The clip fits the shorter side and the radius runs to the longer one: 100 by 60 bounds
        // give 60 and 100.
        clipDiameter = Math.min(bounds.width(), bounds.height());
        pressAnimator = ValueAnimator.ofFloat(0.0f, Math.max(bounds.width(), bounds.height()));
        pressAnimator.setDuration(300);
        pressAnimator.addUpdateListener(a -> {
            radius = (float) a.getAnimatedValue();
            notifyFrame();
        });
        // The fade starts from the colour's own alpha, not full opacity.
        releaseAnimator = ValueAnimator.ofInt(Color.alpha(color), 0);
        releaseAnimator.setDuration(300);
        releaseAnimator.addUpdateListener(a -> {
            paint.setAlpha((int) a.getAnimatedValue());
            notifyFrame();
        });
    }
}
