/*
 * Stores one arc's bounding oval, start angle and sweep with a paint, so the arc can be drawn
 * later.
 */
package app.draw.commands;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.draw.shape.GradientPaint;

public class ArcCommand extends DrawCommand{
    public RectF bounds;
    public float startAngle, sweepAngle;
    public ArcCommand(GradientPaint paint, RectF bounds, float startAngle, float sweepAngle) {
        super(paint);
        this.bounds = bounds;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    @Override
    public void draw(Canvas canvas) {
        // Passing false for useCenter draws only the curved segment, not a wedge closed to the
        // oval's center.
        canvas.drawArc( bounds, startAngle, sweepAngle, false, paint );
    }
}
