/*
 * Holds two endpoints and a paint, so a straight segment can be replayed onto a canvas.
 */
package app.draw.commands;

import android.graphics.Canvas;
import android.graphics.PointF;

import app.draw.shape.GradientPaint;

public class LineCommand extends DrawCommand {
    public final PointF start, end;
    public LineCommand(GradientPaint paint, PointF start, PointF end) {
        super(paint);
        this.start = start;
        this.end = end;
    }

    @Override
    public void draw(Canvas canvas) {
        // The points are read at draw time, so later changes to the passed PointF objects appear
        // here.
        canvas.drawLine(start.x, start.y, end.x, end.y, paint);
    }
}
