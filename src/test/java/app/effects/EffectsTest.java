/*
 * Draws a 100x100 frame with Frame.draw and checks single pixels, to show that a ring mask and a
 * colour tint change a white fill as expected. filtered attaches an effect to its host node and
 * lays a full-size white rectangle beneath it.
 */
package app.effects;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import app.draw.shape.ColorShape;
import app.draw.shape.RectShape;
import app.watch.render.CachedRenderNode;
import app.watchface.Frame;
import app.watchface.model.DrawableNode;
import app.watchface.model.ElementBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    private final ElementBounds root = new ElementBounds();

    // A node with the given effect over a white fill of the whole 100x100 face.
    private DrawableNode filtered(BaseEffect effect) {
        // The effect's host must be a DrawableNode, or this cast throws ClassCastException.
        DrawableNode node = (DrawableNode) effect.host;
        node.setBounds(0, 0, 100, 100);
        node.filters.add(effect);
        CachedRenderNode fill = new CachedRenderNode(node);
        fill.setBounds(0, 0, 100, 100);
        new ColorShape(new RectShape(fill, Paint.Style.FILL, 100, 100, 0), Color.WHITE);
        return node;
    }

    @Test
    public void ringMaskHidesWhatLiesOutsideTheRing() {
        root.setBounds(0, 0, 100, 100);
        DrawableNode masked = new DrawableNode(root);
        // The ring has centre (50,50), radii 20 to 40 and a sweep of 0 to 360. Points (50,20) and
        // (80,50) lie 30 from the centre and stay white. The centre, the corner (2,2) and (50,95),
        // which lies 45 away, fall outside and stay transparent.
        filtered(new RingEffect(null, masked, true, 50, 50, 20, 40, 0, 360));
        Bitmap bitmap = Frame.draw(root, 100, 100);
        assertEquals(Color.WHITE, bitmap.getPixel(50, 20));
        assertEquals(Color.WHITE, bitmap.getPixel(80, 50));
        assertEquals(0, bitmap.getPixel(50, 50));
        assertEquals(0, bitmap.getPixel(2, 2));
        assertEquals(0, bitmap.getPixel(50, 95));
    }

    @Test
    public void colourTintScalesTheChannels() {
        root.setBounds(0, 0, 100, 100);
        DrawableNode tinted = new DrawableNode(root);
        // Factors 255,255,0,0 keep alpha and red and drop green and blue, so white becomes
        // Color.RED.
        ColorEffect tint = new ColorEffect(tinted, 255, 255, 0, 0);
        filtered(tint);
        assertEquals(Color.RED, Frame.draw(root, 100, 100).getPixel(50, 50));
        // With red and green at 0 and blue at 300, the pixel is exactly Color.BLUE, so blue ends
        // at 255.
        tint.setArgb(255, 0, 0, 300);
        assertEquals(Color.BLUE, Frame.draw(root, 100, 100).getPixel(50, 50));
    }
}
