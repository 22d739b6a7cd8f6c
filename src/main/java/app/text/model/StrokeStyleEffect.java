/*
 * Effect that turns the paint it is handed into a stroke of the given width and colour.
 */
package app.text.model;

import android.graphics.Paint;

public class StrokeStyleEffect extends StyleEffect
{
	public float width;

	public StrokeStyleEffect(int color, float width) {
		super(color);
		
		this.width = width;
	}

	@Override
	public PaintStyle apply(PaintStyle style) {
		style.setColor(color);
		style.setStyle(Paint.Style.STROKE);
		style.setStrokeWidth(width);
		return style;
	}

	/**
	 * Returning false makes allEffectsApply false for any StyledTextCopy that holds this effect.
	 */
	@Override
	public boolean isSafe() {
		return false;
	}
}
