package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Parent for a bitmap drawable effect.
 * This sets up a buffer as well as a canvas onto it which can be translated;
 * it also maintains a scaled bounds corresponding to width and height.
 *
 */
public abstract class OffscreenEffect  extends PositionedEffect {

	//---------------------------------------------- Public ----------------------------------------
	/** Canvas drawing onto the buffer */
	public Canvas canvas;

	/** Scaled rectangle corresponds to width & height */
	public RectF bounds;

	/**
	 * Constructor.
	 * @param host to trap invalidate calls to
	 * @param screen bounds to size the buffer from.  May be null; the buffer is then built later.
	 * @param x initial location
	 * @param y initial location
	 * @param width if appropriate
	 * @param height if appropriate
	 */
	public OffscreenEffect(Rect screen, EffectHost host, float x, float y, int width, int height) {
		super(host, x, y, width, height);
		// Buffer size follows the screen, not the effect; applyEffect rebuilds it if the canvas
		// differs.
		if (screen != null) buffer = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
	}

	@Override
	public void applyEffect(Canvas canvas, Bitmap screen, Matrix transform, ColorMatrix colorTransform) {
		// Set up the buffer if it is missing or does not match the canvas size.
		if (this.buffer == null || this.buffer.getWidth() != canvas.getWidth() || this.buffer.getHeight() != canvas.getHeight()) {
			// A replaced buffer always needs a new canvas; the old one would still target the
			// discarded bitmap.
			this.buffer = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
			this.canvas = new Canvas(this.buffer);
		}

		// Calculate buffer dimensions.
		this.bounds = new RectF(0, 0, values.values.get("width") * scale.x, values.values.get("height") * scale.y);

		// Ready to go from here.
		if (this.canvas == null) this.canvas = new Canvas(this.buffer);
		// Clears to fully transparent so the previous frame does not build up.
		this.canvas.drawColor ( Color.TRANSPARENT, PorterDuff.Mode.CLEAR );
	}
}
