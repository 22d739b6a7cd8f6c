/*
 * Draws an arc between two angles in a chosen direction, with an optional sweep gradient spread
 * over just the drawn part. createDrawable turns the animatable angles into a start and a positive
 * sweep, and records the bounds size that limits thickness.
 */
package app.draw.shape;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;

import app.draw.commands.ArcCommand;
import app.draw.commands.DrawCommand;
import app.watchface.model.DrawNode;

/**
 * An arc drawable.
 *
 */
public class SweepArcShape extends StyledShape {
	public float startAngle;
	public final boolean clockwise;
	public float endAngle;

	@Override
	public DrawCommand createDrawable(RectF bounds) {
		float start = startAngle;
		// Clockwise arcs wrap negative sweeps: start 300 and end 60 give -240 + 360 = 120 degrees.
		float sweep = endAngle - start;
		width = bounds.width();
		height = bounds.height();
		RectF rect = new RectF(
			bounds.left + thickness/2, bounds.top + thickness/2,
			bounds.right - thickness/2, bounds.bottom - thickness/2);
		if (clockwise) {
			if (sweep < 0) {
				sweep += 360;
			}
		} else {
			// counter-clockwise arcs are drawn from the end angle
			start = endAngle;
			// Starting from the end angle, the sweep covers the same arc traced the other way.
			// Start 0 and end 90 give 270 degrees from 90; start 90 and end 0 give 90 degrees from
			// 0.
			if (sweep > 0) {
				sweep = 360 - sweep;
			} else {
				sweep = -sweep;
			}
		}
		float centerX = bounds.left + width / 2;
		float centerY = bounds.top + height / 2;
		// Android's sweep gradient begins at the 3 o'clock direction, so shifting by -90 makes
		// model angle 0 point up. The gradient is rotated by the same amount so its start meets
		// the arc's start.
		float rotation = start - 90;
		if (paint.hasShader) {
			int size = paint.colors.size();
			int[] colors = new int[size];
			float[] positions = new float[size];
			int index = 0;
			// With a 120-degree sweep, a stop at 0.5 lands at 0.1667 of the circle.
			// Counter-clockwise, stops [0, 0.25, 1] with colors [A, B, C] become [0, 0.75, 1] with
			// [C, B, A] before scaling.
			for (Integer color : paint.colors) {
				// gradient stops are scaled to the swept part of the circle
				positions[index] = (clockwise ? paint.positions.get(index)
						: 1 - paint.positions.get(size - index - 1)) * sweep / 360;
				if (clockwise) {
					colors[index] = color;
				} else {
					// Colours are filled in reverse for counter-clockwise arcs, and positions are
					// mirrored to match.
					colors[size - index - 1] = color;
				}
				index++;
			}
			SweepGradient gradient = new SweepGradient(centerX, centerY, colors, positions);
			Matrix matrix = new Matrix();
			matrix.setRotate(rotation, centerX, centerY);
			gradient.setLocalMatrix(matrix);
			paint.setShader(gradient);
		}
		return new ArcCommand(paint, rect, rotation, sweep == 360 ? 359.9999f : sweep);
	}

	public SweepArcShape(DrawNode parent, Paint.Style style, float width, float height, float start, float end, float thickness, boolean clockwise) {
		super(parent, style, width, height);
		this.paint = new GradientPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
		this.clockwise = clockwise;
		this.startAngle = start;
		this.endAngle = end;
		if (style == Paint.Style.STROKE) {
			this.thickness = thickness;
		} else {
			this.thickness = 0;
		}
	}

	@Override
	public void setShapeValue(String property, float value) {
		switch (property) {
			case "startAngle":
				this.startAngle = value;
				break;
			case "endAngle":
				this.endAngle = value;
				break;
			case "thickness":
				// The limit uses the size from the last createDrawable, or the constructor's size
				// before any draw; larger values are dropped, not clamped.
				if (value <= Math.min(width, height) / 2) {
					this.thickness = value;
				}
				break;
		}
		invalidate();
	}

	@Override
	public float getValue(String property) {
		switch (property) {
			case "startAngle":
				return startAngle;
			case "endAngle":
				return endAngle;
			case "thickness":
				return thickness;
		}
		return 0f;
	}
}
