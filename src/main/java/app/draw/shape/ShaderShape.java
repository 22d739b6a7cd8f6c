/*
 * Holds gradient stops and a tile mode and copies them onto the paint it is given, where the shape
 * drawing with that paint turns them into a shader. It draws nothing itself.
 */
package app.draw.shape;

import android.graphics.RectF;
import android.graphics.Shader;

import app.draw.commands.DrawCommand;
import app.watchface.model.DrawNode;

import java.util.ArrayList;

public class ShaderShape extends BaseShape {
	public Shader.TileMode tileMode;
	public ArrayList<Float> positions = new ArrayList<>();
	public ArrayList<Integer> colors = new ArrayList<>();

	public ShaderShape(DrawNode parent, Shader.TileMode tileMode) {
		super(parent);
		this.tileMode = tileMode;
	}

	@Override
	public DrawCommand createDrawable(RectF bounds) {
		return null;
	}

	@Override
	public void applyPaint(GradientPaint paint, int opacity) {
		// The paint's lists are cleared first so stops do not accumulate across repeated calls.
		paint.colors.clear();
		paint.positions.clear();
		paint.hasShader = false;
		paint.tileMode = tileMode;
		paint.hasShader = true;
		// The element's opacity, which a Fill applies too.
		paint.setAlpha(opacity);
		for (var position : positions) {
			paint.positions.add(position);
		}
		for (var color : colors) {
			paint.colors.add(color);
		}
	}

}
