package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Given center, inner radius, outer radius, start angle, and end angle,
 * this paints a ring between those angles and radii.
 *
 */
public class RingEffect extends OffscreenEffect {
	//---------------------------------------------- Public ----------------------------------------
	/**
	 * Constructor.
	 * @param host is used to call backcalls; see EffectHost.
	 * @param clockwise is true if the ring should paint clockwise; false for counterclockwise.
	 * @param cX center X of the ring
	 * @param cY center Y of the ring
	 * @param rInner radius (from center) to inner edge of ring
	 * @param rOuter radius (from center) to outer edge of ring
	 * @param startAngle angle at which ring starts painting, in degrees
	 * @param endAngle angle at which ring stops painting, in degrees
	 */
	public RingEffect(Rect bounds, EffectHost host, boolean clockwise, float cX, float cY, float rInner, float rOuter, float startAngle, float endAngle) {
		// The box is the mid-radius circle's square; for example rInner 40 and rOuter 60 give side
		// 100, placed 50 up and left of center.
		super(bounds, host, cX - (rOuter + rInner) / 2, cY - (rOuter + rInner) /2, (int) (rOuter + rInner), (int) (rOuter + rInner));
		paint.setStyle(Paint.Style.STROKE);
		this.clockwise = clockwise;
		values.values.put("centerX", cX);
		values.values.put("centerY", cY);
		values.values.put("innerRadius", rInner);
		values.values.put("outerRadius", rOuter);
		values.values.put("startAngle", startAngle);
		values.values.put("endAngle", endAngle);
	}

	public final boolean clockwise;

	@Override
	public void applyEffect(Canvas canvas, Bitmap screen, Matrix transform, ColorMatrix colorTransform) {
		super.applyEffect(canvas, screen, transform, colorTransform);

		// A stroke centered on the mid radius with this width spans exactly inner to outer radius.
		float strokeWidth = values.values.get("outerRadius")-values.values.get("innerRadius");
		paint.setStrokeWidth(strokeWidth);

		float zeroAngle = values.values.get("startAngle");
		// Clockwise wraps negative sweeps; for example start 300, end 30 gives 90.
		// Counterclockwise draws clockwise from endAngle over the complement; for example start
		// 90, end 0 sweeps 90.
		float sweep = values.values.get("endAngle")-values.values.get("startAngle");
		if (clockwise) {
			if (sweep < 0) sweep+=360;
		} else {
			zeroAngle = values.values.get("endAngle");
			if (sweep > 0) sweep = 360-sweep; else sweep=-sweep;
		}

		this.canvas.setMatrix(this.transform);
		// 	Android arcs are measured from a zero of "right" and are in degrees.
		// Swing the zero to "up" and convert to round trip in degrees using [0..360) for angle.
		this.canvas.drawArc(bounds, -90+zeroAngle, sweep, false, paint);

		// DST_IN keeps the destination only where the buffer is opaque, so the ring acts as a mask
		// on what was drawn before.
		canvas.drawBitmap(buffer, 0, 0, maskPaint);
	}

	@Override
	public void putValue(String name, float value) {
		super.putValue(name, value);
		// Substring match: "x", "y", "r" and other fragments also pass, so every key needs all
		// four stored values.
		if ("centerX centerY outerRadius innerRadius".contains(name)) {
			float radius = (values.values.get("outerRadius")+values.values.get("innerRadius"))/2;
			float cX = values.values.get("centerX");
			float cY = values.values.get("centerY");
			// Compute size;
			float diameter = 2 * radius;
			values.values.put("width", diameter);
			values.values.put("height", diameter);

			// Translate to UL corner.
			values.values.put("x", cX - radius);
			// Goes through super to update the translation and redraw once; the put of "x" above
			// skips that.
			super.putValue("y", cY - radius);
		}
	}
}
