package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import util.format.FormatChars;

import app.ui.tween.FloatProperty;
import app.ui.tween.PropertyMap;
import app.watchface.model.EffectView;

/**
 * Implements the base animation effect.
 *
 */
public abstract class BaseEffect implements FloatProperty {
	//---------------------------------------------- Public ----------------------------------------
	/**
	 * Passed to the constructor, this provides a context for managing the drawable effects
	 * (functions such as Redraw).
	 */
	public EffectHost host;

	/** This paint is used as the default paint.  Subclasses may fill it with details. */
	public Paint paint;

	/** Return a floating point value identified by the given name. */
	@Override
	public float getValue(String name) {
		// Unboxes the stored Float, so a name never put throws a NullPointerException rather than
		// returning zero.
		return values.values.get(name);
	}

	/** Set a new floating point value for the named parameter and request a redraw. */
	public void putValue(String name, float newValue) {
		// Clip alpha values.
		if ("alpha".equals(name) || "alphaAmbient".equals(name)) newValue = FormatChars.clamp(newValue, 0, 0xff);
		// Every write, even an unchanged value, marks the host dirty and invalidates it.
		values.values.put(name, newValue);
		// The host must be an EffectView or this cast throws ClassCastException.
		EffectView view = (EffectView) host;
		view.invalidated = true;
		view.invalidate();
	}

	@Override
	public void setValue(String name, float value) {
		putValue(name, value);
	}

	public PointF scale = new PointF(1, 1);

	/** Contains values which control this effect's behavior. */
	public PropertyMap values;

	public BaseEffect(EffectHost host) {
		this.host = host;
		// Anti-aliasing and bitmap filtering are on for all effects; subclasses change only the
		// style or color.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		// Runs during construction, so a subclass override sees its own fields still unset.
		resetValues();
	}

	public void resetValues() {
		this.values = new PropertyMap();
	}

	/**
	 * Hook for subclasses to prepare state before applyEffect runs.
	 */
	public void drawEffect(Canvas canvas, Bitmap screen, Matrix transform, ColorMatrix colorTransform) {
		applyEffect(canvas, screen, transform, colorTransform);
	}

	public abstract void applyEffect(Canvas canvas, Bitmap screen, Matrix transform, ColorMatrix colorTransform);
}
