package app.effects;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.draw.shape.ColorShape;
import app.draw.shape.RectShape;
import app.watch.render.CachedRenderNode;
import app.watchface.model.DrawNode;
import app.watchface.model.DrawableNode;
import app.watchface.model.ElementBounds;
import app.watchface.model.ElementRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RingEffectTest {

    @Test
    public void ringMaskHidesWhatLiesOutsideTheRing() {
        ElementBounds root = new ElementBounds();
        root.setBounds(0, 0, 100, 100);
        DrawableNode masked = new DrawableNode(root);
        masked.setBounds(0, 0, 100, 100);
        masked.filters.add(new RingEffect(null, masked, true, 50, 50, 20, 40, 0, 360));
        CachedRenderNode fill = new CachedRenderNode(masked);
        fill.setBounds(0, 0, 100, 100);
        new ColorShape(new RectShape(fill, Paint.Style.FILL, 100, 100, 0), Color.GREEN);

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.visit(n -> ElementRenderer.drawNode(canvas, n), DrawNode::isActive);

        assertEquals(Color.GREEN, bitmap.getPixel(50, 20));
        assertEquals(Color.GREEN, bitmap.getPixel(80, 50));
        assertEquals(0, bitmap.getPixel(50, 50));
        assertEquals(0, bitmap.getPixel(2, 2));
        assertEquals(0, bitmap.getPixel(50, 95));
    }
}
