/*
 * Stores a bounding rectangle and paint, so the oval inscribed in that rectangle can be drawn
 * later.
 */
package app.draw.commands;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.draw.shape.GradientPaint;

public class OvalCommand extends DrawCommand {
    public RectF bounds;

    public OvalCommand(GradientPaint paint, RectF bounds) {
        super(paint);
        this.bounds = bounds;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(bounds, paint);
    }
}
