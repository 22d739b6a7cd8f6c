package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * This draws a bitmap onto a screen.
 *
 */
public class BitmapEffect extends OffscreenEffect {
	//---------------------------------------------- Public ----------------------------------------
	/**
	 * Constructor.  Constructs and renders a bitmap onto a screen.
	 * @param host the host context.
	 * @param bitmap bitmap to render onto this screen.
	 * @param x X location of image on screen
	 * @param y Y location of image on screen
	 */
	public BitmapEffect(Rect screenBounds, EffectHost host, Bitmap bitmap, float x, float y, int width, int height) {
		super(screenBounds, host, x, y, width, height);

		this.bitmap = bitmap;
	}

	public final Bitmap bitmap;

	@Override
	public void applyEffect(Canvas canvas, Bitmap screen, Matrix transform, ColorMatrix colorTransform) {
		super.applyEffect(canvas, screen, transform, colorTransform);

		this.canvas.setMatrix(this.transform);
		// Bounds start at the origin; placement comes only from the canvas matrix.
		this.canvas.drawBitmap(this.bitmap, null, bounds, paint); // Src will have its own positioning, dest does not.

		canvas.drawBitmap(buffer, 0, 0, maskPaint);
	}
}
