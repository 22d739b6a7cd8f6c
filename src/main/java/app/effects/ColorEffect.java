/*
 * Tints output by scaling each color channel. setArgb clamps a, r, g and b into 0–255, stores them
 * and marks the host view for redraw; setColor converts float components into that range first.
 * applyEffect draws nothing itself: it appends a diagonal ColorMatrix to the caller's color
 * transform, so the tint applies wherever that matrix is used.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;

import util.format.FormatChars;

import app.ui.tween.PropertyMap;
import app.watchface.model.EffectView;

public class ColorEffect extends BaseEffect {

	//---------------------------------------------- Public ----------------------------------------
	public ColorEffect(EffectHost host, int a, int r, int g, int b) {
		super(host);
		setArgb(a, r, g, b);
	}

	@Override
	public void applyEffect(Canvas canvas, Bitmap screen, Matrix transform, ColorMatrix colorTransform) {
		// Dividing each channel by 255 gives a 0–1 multiplier; for example r=128 scales red by
		// about 0.50, and a=255 leaves alpha unchanged.
		float[] colors = new float[] {
				values.values.get("r") / 255, 0, 0, 0, 0,
				0, values.values.get("g") / 255, 0, 0, 0,
				0, 0, values.values.get("b") /255, 0, 0,
				0, 0, 0, values.values.get("a") /255, 0, };
		ColorMatrix tint = new ColorMatrix(colors);
		// postConcat applies the tint after any transform already held in colorTransform.
		colorTransform.postConcat(tint);
	}

	@Override
	public void resetValues() {
		this.values = new DefaultValues();
	}

	public void setArgb(int a, int r, int g, int b) {
		values.values.put("a", FormatChars.clamp(a, 0f, 255f));
		values.values.put("r", FormatChars.clamp(r, 0f, 255f));
		values.values.put("g", FormatChars.clamp(g, 0f, 255f));
		values.values.put("b", FormatChars.clamp(b, 0f, 255f));
		EffectView view = (EffectView) host;
		view.invalidated = true;
		view.invalidate();
	}

	public void setColor(Color color) {
		setArgb((int)(color.alpha()*0xff), (int)(color.red()*0xff), (int)(color.green()*0xff), (int)(color.blue()*0xff));
	}

	//---------------------------------------------- Private ---------------------------------------
	private class DefaultValues extends PropertyMap {
		DefaultValues() {
		}
	}
}
