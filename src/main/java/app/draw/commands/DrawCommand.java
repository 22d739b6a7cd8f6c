/*
 * Base type for deferred drawing steps, each holding a paint and replaying its shape in draw.
 */
package app.draw.commands;

import android.graphics.Canvas;

import app.draw.shape.GradientPaint;

public abstract class DrawCommand {
    public GradientPaint paint;
    public DrawCommand(GradientPaint paint) {
        this.paint = paint;
    }
    public abstract void draw(Canvas canvas);
}
