/*
 * Draws an oval filling its bounds, filled or stroked, optionally with a radial gradient built
 * from the stops on its paint. Thickness is animatable and is kept within half the smaller side.
 */
package app.draw.shape;

import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;

import app.draw.commands.DrawCommand;
import app.draw.commands.OvalCommand;
import app.watchface.model.DrawNode;

public class RadialShape extends StyledShape {

    public RadialShape(DrawNode parent, Paint.Style style, float width, float height, float thickness) {
        super(parent, style, width, height);
        this.paint = new GradientPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        // Only stroked ovals keep a thickness; filled ones use 0, so createDrawable does not inset
        // them.
        if (style == Paint.Style.STROKE) {
            this.thickness = thickness;
        } else {
            this.thickness = 0;
        }
    }

    @Override
    public float getValue(String property) {
        float val = 0f;
        if ("thickness".equals(property)) {
            val = this.thickness;
        }
        return val;
    }

    @Override
    public void setShapeValue(String property, float value) {
        // A thickness above half the smaller side is ignored rather than clamped. invalidate runs
        // whatever the property name.
        if ("thickness".equals(property) && value <= Math.min(this.width, this.height) / 2) {
            this.thickness = value;
        }
        invalidate();
    }

    @Override
    public DrawCommand createDrawable(RectF bounds) {
        // Width and height follow the latest bounds, so the thickness limit in setShapeValue uses the
        // last drawn size.
        this.width = bounds.width();
        this.height = bounds.height();
        // Insetting by half the thickness keeps the stroke inside the bounds: bounds
        // (0,0)-(100,80) with thickness 10 give an oval rect of (5,5)-(95,75).
        var rect = new RectF(
                bounds.left + thickness / 2,
                bounds.top + thickness / 2,
                bounds.right - thickness / 2,
                bounds.bottom - thickness / 2);
        float centerX = bounds.left + width / 2;
        float centerY = bounds.top + height / 2;
        // The gradient radius uses the larger half-side. For 100 by 80 bounds at the origin, that
        // is 50 around centre (50,40), reaching the ends of the long axis.
        float radius = Math.max(width / 2, height / 2);
        if (this.paint.hasShader) {
            int size = paint.colors.size();
            int[] colors = new int[size];
            float[] positions = new float[size];
            int index = 0;
            for (Integer color : paint.colors) {
                colors[index++] = color;
            }
            index = 0;
            for (Float position : paint.positions) {
                positions[index++] = position;
            }
            paint.setShader(new RadialGradient(centerX, centerY, radius, colors, positions, paint.tileMode));
        }
        return new OvalCommand(paint, rect);
    }
}
