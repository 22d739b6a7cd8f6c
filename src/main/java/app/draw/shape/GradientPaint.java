/*
 * A Paint that also carries gradient stops, a tile mode and a flag marking a gradient as set, so
 * shapes can build the shader once their bounds are known.
 */
package app.draw.shape;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.ArrayList;

public class GradientPaint extends Paint {
	public ArrayList<Float> positions = new ArrayList<>();
	public ArrayList<Integer> colors = new ArrayList<>();
	public boolean hasShader = false;
	public Shader.TileMode tileMode;

	public GradientPaint(Paint paint) {
		super(paint);
	}

	public void setLinearGradient(float x0, float y0, float x1, float y1) {
		// Without the flag the call does nothing and any shader already on the paint stays. Both
		// arrays are sized by the color count.
		if (hasShader) {
			var len = colors.size();
			int[] colors = new int[len];
			float[] positions = new float[len];
			int index = 0;
			for (var color : this.colors) {
				colors[index++] = color;
			}
			index = 0;
			for (var pos : this.positions) {
				positions[index++] = pos;
			}
			setShader(new LinearGradient(x0, y0, x1, y1, colors, positions, tileMode));
		}
	}
}
