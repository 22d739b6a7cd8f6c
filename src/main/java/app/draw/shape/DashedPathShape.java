/*
 * Sets a dash pattern on the paint it is given and draws nothing itself.
 */
package app.draw.shape;

import android.graphics.DashPathEffect;
import android.graphics.RectF;

import app.draw.commands.DrawCommand;
import app.watchface.model.DrawNode;

import java.util.ArrayList;

public class DashedPathShape extends BaseShape {
	public float phase;
	public ArrayList<Float> dashIntervals = new ArrayList<>();
	public DashedPathShape(DrawNode parent, float phase) {
		super(parent);
		this.phase = phase;
	}

	@Override
	public DrawCommand createDrawable(RectF bounds) {
		return null;
	}

	@Override
	public void applyPaint(GradientPaint paint, int opacity) {
		// Fewer than two intervals clears any dash effect, so no earlier pattern lingers.
		// Otherwise the list is copied in order into the array DashPathEffect takes, offset by
		// phase.
		if (dashIntervals.size() > 1) {
			float[] intervals = new float[dashIntervals.size()];
			int index = 0;
			for (Float value : dashIntervals) {
				intervals[index++] = value;
			}
			paint.setPathEffect(new DashPathEffect(intervals, phase));
		} else {
			paint.setPathEffect(null);
		}
	}
}
