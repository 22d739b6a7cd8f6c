package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * This draws a simple rectangle onto a screen.
 *
 */
public class RectEffect extends OffscreenEffect {
	//---------------------------------------------- Public ----------------------------------------
	/**
	 * Constructor.  Constructs and renders a rectangle onto a screen.
	 * @param host the host context.
	 * @param x X location of the rectangle on screen
	 * @param y Y location of the rectangle on screen
	 */
	public RectEffect(Rect screenBounds, EffectHost host, float x, float y, int width, int height) {
		super(screenBounds, host, x, y, width, height);
	}

	@Override
	public void applyEffect(Canvas canvas, Bitmap screen, Matrix transform, ColorMatrix colorTransform) {
		super.applyEffect(canvas, screen, transform, colorTransform);

		this.canvas.setMatrix(this.transform);
		// Drawn at the origin; the matrix provides the position.
		this.canvas.drawRect ( this.bounds, paint );

		canvas.drawBitmap(buffer, 0, 0, maskPaint);
	}
}
