/*
 * A solid color that tints the paint passed to it and never produces a draw command of its own.
 */
package app.draw.shape;

import android.graphics.RectF;

import app.draw.commands.DrawCommand;
import app.watchface.model.DrawNode;

/**
 * A color drawable.
 *
 */
public class ColorShape extends BaseShape {
	public int color;

	public ColorShape(DrawNode parent, int color) {
		super(parent);
		this.color = color;
	}

	@Override
	public DrawCommand createDrawable(RectF bounds) {
		return null;
	}

	@Override
	public void applyPaint(GradientPaint paint, int opacity) {
		if (paint != null) {
			// setColor also replaces the alpha with the color's own, so the result is color alpha
			// × opacity / 255: alpha 200 at opacity 128 gives round(100.4) = 100.
			paint.setColor(color);
			paint.setAlpha(Math.round(paint.getAlpha() * opacity / 255f));
		}
	}
}
