/*
 * Base for shapes that draw with a styled paint and expose animatable float properties. Named
 * property writes go through setShapeValue, which each subclass implements.
 */
package app.draw.shape;

import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;

import app.watchface.model.DrawNode;
import app.ui.tween.FloatProperty;

/**
 * A drawable whose paint takes a style, stroke settings and a transfer mode.
 */
public abstract class StyledShape extends BaseShape implements FloatProperty {
    public StyledShape(DrawNode parent, Paint.Style style, float width, float height) {
        super(parent);
        this.style = style;
        this.width = width;
        this.height = height;
    }

    /**
     * An animatable property.
     *
     * @param property property name
     * @param value    value
     */
    @Override
    public void setValue(String property, float value) {
        setShapeValue(property, value);
    }

    public abstract void setShapeValue(String property, float value);

    @Override
    public void applyPaint(GradientPaint paint, int opacity) {
        if (paint != null) {
            // Gradient stops and the shader flag are reset on every call, so stops left by an
            // earlier use of the same paint are dropped unless a shader shape sets them again.
            paint.colors.clear();
            paint.positions.clear();
            paint.hasShader = false;
            paint.setStyle(style);
            // Cap, join and width are written only for STROKE; fill keeps whatever the paint
            // already had.
            if (style == Paint.Style.STROKE) {
                paint.setStrokeCap(cap);
                paint.setStrokeJoin(join);
                paint.setStrokeWidth(thickness);
            }
            paint.setXfermode(new PorterDuffXfermode(mode));
        }
    }
}
