/*
 * Draws a rectangle in its bounds, filled or stroked, with an optional linear gradient; thickness
 * can be read and set by name.
 */
package app.draw.shape;

import android.graphics.Paint;
import android.graphics.RectF;

import app.draw.commands.DrawCommand;
import app.draw.commands.RectCommand;
import app.watchface.model.DrawNode;

public class RectShape extends StyledShape {

    public RectShape(DrawNode parent, Paint.Style style, float width, float height, float thickness) {
        super(parent, style, width, height);
        this.paint = new GradientPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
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
        // Any value is accepted for thickness; other property names only trigger invalidate.
        if ("thickness".equals(property)) {
            this.thickness = value;
        }
        invalidate();
    }

    @Override
    public DrawCommand createDrawable(RectF bounds) {
        // The rect is inset by half the thickness so the stroke stays within bounds, and the
        // gradient runs diagonally across it. Bounds (0,0)-(50,20) with thickness 4 give
        // (2,2)-(48,18), with the gradient from (2,2) to (48,18).
        var rect = new RectF(
                bounds.left + thickness / 2,
                bounds.top + thickness / 2,
                bounds.right - thickness / 2,
                bounds.bottom - thickness / 2);
        this.paint.setLinearGradient(rect.left, rect.top, rect.right, rect.bottom);
        return new RectCommand(paint, rect);
    }
}
