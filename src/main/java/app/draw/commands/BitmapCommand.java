/*
 * Records a bitmap and destination rectangle with a paint, so the bitmap can be drawn later,
 * scaled to fit.
 */
package app.draw.commands;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.draw.shape.GradientPaint;

public class BitmapCommand extends DrawCommand {
    public Bitmap bitmap;
    public RectF bounds;

    public BitmapCommand(GradientPaint paint, Bitmap bitmap, RectF bounds) {
        super(paint);
        this.bitmap = bitmap;
        this.bounds = bounds;
    }

    @Override
    public void draw(Canvas canvas) {
        // A null source rectangle selects the whole bitmap, which is then scaled into bounds.
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }
}
