/*
 * Draws a straight horizontal or vertical line filling its bounds, with the stroke as thick as the
 * bounds' cross dimension.
 */
package app.draw.shape;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.draw.commands.DrawCommand;
import app.draw.commands.LineCommand;
import app.watchface.model.DrawNode;

/**
 * A line drawable.
 *
 */
public class LineShape extends StyledShape {
	public final String orientation;
	/**
	 * Reused and overwritten by each createDrawable call rather than allocated per draw.
	 */
	public final PointF start = new PointF(0, 0);
	public final PointF end = new PointF(0, 0);

	public LineShape(DrawNode parent, Paint.Style style, float width, float height, String orientation) {
		super(parent, style, width, height);
		this.paint = new GradientPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
		this.orientation = orientation;
		this.width = width;
		this.height = height;
	}

	@Override
	public float getValue(String property) {
		return 0;
	}

	@Override
	public DrawCommand createDrawable(RectF bounds) {
		// Any orientation other than HORIZONTAL is treated as vertical, and the line runs along
		// the middle of the bounds. Horizontal bounds (0,0)-(100,10) give stroke width 10 and a
		// line from (0,5) to (100,5).
		float strokeWidth = orientation.equals("HORIZONTAL") ? bounds.height() : bounds.width();
		if (orientation.equals("HORIZONTAL")) {
			start.x = bounds.left;
			start.y = bounds.top + strokeWidth / 2f;
			end.x = bounds.right;
			end.y = start.y;
		} else {
			start.x = bounds.left + strokeWidth / 2f;
			start.y = bounds.top;
			end.x = start.x;
			end.y = bounds.bottom;
		}
		paint.setStrokeWidth(strokeWidth);
		paint.setLinearGradient(start.x, start.y, end.x, end.y);
		return new LineCommand(paint, start, end);
	}

	@Override
	public void setShapeValue(String property, float value) {

	}
}
