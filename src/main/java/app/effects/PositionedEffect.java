package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Parent class for position-related effects.
 *
 */
public abstract class PositionedEffect extends BaseEffect {

	//---------------------------------------------- Public ----------------------------------------

	/**
	 * The buffer holds transients drawn by the effect.
	 */
	public Bitmap buffer;

	/**
	 * Stored positions are unscaled; scale is applied on each read.
	 */
	public final float scaledX() {
		return values.values.get("x") * scale.x;
	}
	public final float scaledY() {
		return values.values.get("y") * scale.y;
	}

	/**
	 * Constructor.
	 * @param host to trap invalidate calls to
	 * @param x initial location
	 * @param y initial location
	 * @param width if appropriate
	 * @param height if appropriate
	 */
	public PositionedEffect(EffectHost host, float x, float y, int width, int height) {
		super(host);
		values.values.put("x", x);
		values.values.put("y", y);
		values.values.put("width", (float) width);
		values.values.put("height", (float) height);
		translation.setTranslate(x, y);
		this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN masks the destination by the source alpha, used when compositing the buffer.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	public void drawEffect(Canvas canvas, Bitmap screen, Matrix transform, ColorMatrix colorTransform) {
		translation.setTranslate(scaledX(), scaledY());
		this.transform.set(transform);
		// Pre-concatenation moves by x,y in the effect's local space before the caller's
		// transform.
		this.transform.preConcat(this.translation);
		super.drawEffect(canvas, screen, transform, colorTransform);
	}

	@Override
	public void putValue(String name, float value) {
		super.putValue(name, value);
		// Substring test: "x", "y" and also "xy" and the empty string match.
		if ("xy".contains(name)) {
			this.translation.setTranslate(scaledX(), scaledY());
		}
	}

	public final Paint maskPaint;

	// Default transforms.
	public final Matrix translation = new Matrix();
	public final Matrix transform = new Matrix();
}
