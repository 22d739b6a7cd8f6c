/*
 * Draws shapes on CachedRenderNodes under a 100x100 ElementBounds root, renders them with
 * Frame.draw, and checks single pixels. Shapes wrap one another: ColorShape, ShaderShape and
 * DashedPathShape take an inner shape, and the innermost one takes the node. None of the tests
 * attaches a shape after building it, so building the chain is what puts it on the node. The tests
 * cover fill bounds, redraw of a buffered node, gradient direction along clockwise and
 * counter-clockwise arcs, alphaAmbient, dash gaps and a missing image.
 */
package app.watch.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import app.draw.shape.BitmapShape;
import app.draw.shape.ColorShape;
import app.draw.shape.DashedPathShape;
import app.draw.shape.LineShape;
import app.draw.shape.RectShape;
import app.draw.shape.ShaderShape;
import app.draw.shape.SweepArcShape;
import app.resource.bitmap.AssetResourceManager;
import app.watchface.Frame;
import app.watchface.model.ElementBounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShapeDrawTest {
    /**
     * Rebuilt before every test, so shapes from one test are never drawn in another.
     */
    private ElementBounds root;

    @Before
    public void setUp() {
        root = new ElementBounds();
        root.setBounds(0, 0, 100, 100);
    }

    /**
     * Makes a child of root whose bounds are given in root pixels.
     */
    private CachedRenderNode node(int x, int y, int w, int h) {
        CachedRenderNode node = new CachedRenderNode(root);
        node.setBounds(x, y, w, h);
        return node;
    }

    @Test
    public void filledRectFillsItsBoundsOnly() {
        // Covers x 10..49 and y 20..49.
        CachedRenderNode node = node(10, 20, 40, 30);
        new ColorShape(new RectShape(node, Paint.Style.FILL, 40, 30, 0), Color.RED);
        Bitmap bitmap = Frame.draw(root, 100, 100);
        assertEquals(Color.RED, bitmap.getPixel(12, 22));
        assertEquals(Color.RED, bitmap.getPixel(48, 48));
        // (8, 22) lies left of x 10 and (30, 52) lies below y 49. The new bitmap starts fully
        // transparent, so the expected value there is 0.
        assertEquals(0, bitmap.getPixel(8, 22));
        assertEquals(0, bitmap.getPixel(30, 52));
    }

    @Test
    public void bufferedArcRedrawsWhenAShapeChangesAndSweepGradientRunsAlongTheArc() {
        CachedRenderNode node = node(0, 0, 100, 100);
        // A buffered node draws from a cached buffer, so a shape change must mark it invalidated
        // for the next frame to show it.
        node.buffered = true;
        // A 10 px stroke in a 100 px box centres at 50 - 10 / 2 = 45, which gives the radius used
        // below.
        SweepArcShape arc = new SweepArcShape(node, Paint.Style.STROKE, 100, 100, 0, 180, 10, true);
        ShaderShape gradient = new ShaderShape(arc, Shader.TileMode.CLAMP);
        gradient.colors.addAll(List.of(Color.RED, Color.BLUE));
        gradient.positions.addAll(List.of(0f, 1f));

        Bitmap bitmap = Frame.draw(root, 100, 100);
        // Radius 45 around (50, 50); 0 degrees is twelve o'clock and the arc runs clockwise to six.
        int nearStart = bitmap.getPixel(58, 6);
        // (58, 6) lies just past the start, near twelve o'clock, so it is red. (58, 94) lies just
        // before the end, near six o'clock, so it is blue.
        int nearEnd = bitmap.getPixel(58, 94);
        assertTrue(Color.red(nearStart) > 200 && Color.blue(nearStart) < 60);
        assertTrue(Color.blue(nearEnd) > 200 && Color.red(nearEnd) < 60);
        // Nine o'clock is outside the half circle, so it stays transparent.
        assertEquals(0, bitmap.getPixel(5, 50));

        // The shape reports to its node, which redraws its buffer on the next frame.
        arc.setValue("endAngle", 360);
        assertTrue(node.invalidated);
        // With endAngle 360 the arc is a full circle, which now covers nine o'clock.
        assertTrue(Color.alpha(Frame.draw(root, 100, 100).getPixel(5, 50)) > 200);
    }

    @Test
    public void aCounterClockwiseArcPutsUnevenGradientStopsWhereTheyBelong() {
        // This arc runs from 180 back to 0, and false makes it counter-clockwise.
        SweepArcShape arc = new SweepArcShape(node(0, 0, 100, 100), Paint.Style.STROKE, 100, 100, 180, 0, 10, false);
        ShaderShape gradient = new ShaderShape(arc, Shader.TileMode.CLAMP);
        gradient.colors.addAll(List.of(Color.RED, Color.BLUE, Color.BLUE));
        gradient.positions.addAll(List.of(0f, 0.25f, 1f));
        // From six o'clock back to twelve: blue from a quarter of the way on, so at three o'clock.
        int atThree = Frame.draw(root, 100, 100).getPixel(94, 50);
        // Three o'clock is halfway along, at position 0.5. That lies between the two blue stops,
        // so no red is mixed in.
        assertTrue(Color.blue(atThree) > 200 && Color.red(atThree) < 30);
    }

    @Test
    public void aGradientIsHiddenInAmbientWithAlphaAmbientZero() {
        CachedRenderNode node = node(0, 0, 100, 100);
        ShaderShape gradient = new ShaderShape(new RectShape(node, Paint.Style.FILL, 100, 100, 0), Shader.TileMode.CLAMP);
        gradient.colors.addAll(List.of(Color.RED, Color.BLUE));
        gradient.positions.addAll(List.of(0f, 1f));
        // Has no effect until the node goes ambient.
        node.setValue("alphaAmbient", 0);
        assertEquals(255, Color.alpha(Frame.draw(root, 100, 100).getPixel(50, 50)));
        node.setAmbient(true);
        // Ambient with alphaAmbient 0 leaves the pixel fully transparent rather than just dimmed.
        assertEquals(0, Frame.draw(root, 100, 100).getPixel(50, 50));
    }

    @Test
    public void dashedLineLeavesGaps() {
        // A 4 px band at y 10..13, so y 12 lies on the line and y 16 lies below it.
        CachedRenderNode node = node(0, 10, 100, 4);
        new DashedPathShape(new ColorShape(new LineShape(node, Paint.Style.STROKE, 100, 4, "HORIZONTAL"), Color.WHITE), 0)
                .dashIntervals.addAll(List.of(10f, 10f));
        Bitmap bitmap = Frame.draw(root, 100, 100);
        assertEquals(Color.WHITE, bitmap.getPixel(5, 12));
        assertEquals(0, bitmap.getPixel(15, 12));
        assertEquals(Color.WHITE, bitmap.getPixel(25, 12));
        assertEquals(0, bitmap.getPixel(5, 16));
    }

    @Test
    public void aBitmapShapeWhoseImageIsMissingDrawsNothing() {
        // The asset manager cannot find "missing", yet drawing must not throw, and it leaves the
        // area transparent.
        new BitmapShape(node(0, 0, 20, 20), Paint.Style.FILL, "missing", 20, 20,
                new AssetResourceManager(RuntimeEnvironment.getApplication(), "faces/classic"));
        assertEquals(0, Frame.draw(root, 100, 100).getPixel(10, 10));
    }
}
