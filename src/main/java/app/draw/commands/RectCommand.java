/*
 * Stores a rectangle and paint; draw fills or strokes it according to the paint's style.
 */
package app.draw.commands;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.draw.shape.GradientPaint;

public class RectCommand extends DrawCommand {
    public final RectF bounds;
    public RectCommand(GradientPaint paint, RectF bounds) {
        super(paint);
        this.bounds = bounds;
    }

    @Override
    public void draw(Canvas canvas) {
        // The field is final, but the RectF it holds can still change before this runs.
        canvas.drawRect(bounds, paint);
    }
}
