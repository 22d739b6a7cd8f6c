/*
 * Checks that tweens drive node properties from data values. A PropertyTween moves a rectangle's x
 * to a new value, and a RotationTween sweeps a hand's angle on each FrameTimer tick. Both tests
 * share a render context whose dispatcher has a Values handler registered, started and resumed,
 * plus a 100x100 root. Frames are drawn off screen and sampled by pixel.
 */
package app.ui.tween;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import app.draw.shape.ColorShape;
import app.draw.shape.RectShape;
import app.resource.decode.DataId;
import app.resource.decode.DataMarker;
import app.resource.decode.DataValue;
import app.watch.animation.RotationAnimation;
import app.watch.data.EventDispatcher;
import app.watch.render.CachedRenderNode;
import app.watchface.Frame;
import app.watchface.model.ChoiceNodeTest.Values;
import app.watchface.model.ElementBounds;
import app.watchface.viewer.data.source.ResourceKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import watchface.viewer.RenderContext;

import java.time.Duration;

// Instrumenting the animation package makes its System.currentTimeMillis follow the looper clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.watch.animation"})
public class TweenTest {

    private RenderContext ctx;
    private Values values;
    private ElementBounds root;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ctx = new RenderContext(context, null, RenderContext.Mode.DEFAULT, true, null);
        // The handler is registered, started and resumed before any test reads or sets values.
        ctx.dataManager = new EventDispatcher(context, true, new DataMarker() {});
        values = new Values(context);
        ctx.dataManager.registerHandler(values);
        values.startUpdates();
        values.resume();
        root = new ElementBounds();
        root.setBounds(0, 0, 100, 100);
    }

    @After
    public void tearDown() {
        // Stops the ticker so it does not keep running into the next test.
        ctx.setTicking(false);
    }

    private CachedRenderNode whiteRect(int x, int y, int w, int h) {
        CachedRenderNode node = new CachedRenderNode(root);
        node.setBounds(x, y, w, h);
        // The ColorShape fills the rectangle, the node's whole size, with white.
        new ColorShape(new RectShape(node, Paint.Style.FILL, w, h, 0), Color.WHITE);
        return node;
    }

    private void tick(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Advancing the looper moves the instrumented clock; onTick is then called directly, so
        // each tick sees exactly the elapsed time.
        ctx.ticker.ticker.onTick();
    }

    @Test
    public void tweenMovesAPropertyToTheDataValue() {
        // Put straight into the map, the first value is already there when the tween starts, with
        // no change event.
        values.values.put("test.x", new DataValue(10f));
        CachedRenderNode node = whiteRect(0, 0, 10, 10);
        new PropertyTween("x", new ResourceKey("test.x", ctx.dataManager, null), "TO", node, ctx).start();
        // x 10 puts the 10-wide rectangle over columns 10 to 19.
        assertEquals(Color.WHITE, Frame.draw(root, 100, 100).getPixel(15, 5));

        // With the value set to 60, the next frame has the rectangle over columns 60 to 69.
        values.setValue(new DataId("test.x"), new DataValue(60f));
        Bitmap bitmap = Frame.draw(root, 100, 100);
        assertEquals(Color.WHITE, bitmap.getPixel(65, 5));
        assertEquals(0, bitmap.getPixel(15, 5));
    }

    @Test
    public void secondHandSweepsWithTheFrameTimerTicks() {
        values.values.put("test.second", new DataValue(90f));
        // A 4x40 hand pointing up from (50, 50), turned about that point.
        CachedRenderNode hand = whiteRect(48, 10, 4, 40);
        // The pivot at (2, 40) within the node is its bottom centre, which is the point (50, 50)
        // on the root.
        hand.setValue("pivotX", 2f);
        hand.setValue("pivotY", 40f);
        RotationTween tween = new RotationTween("angle", "test.second", "TO", hand, ctx);
        tween.attachAnimator(new RotationAnimation(ctx.ticker, "CLOCKWISE", 15));
        tween.start();
        // The same value is set again after start, this time through the dispatcher.
        values.setValue(new DataId("test.second"), new DataValue(90f));

        tick(0);
        assertEquals(90f, hand.getValue("angle"), 0.01f);
        // At 90 degrees clockwise the hand points right, over (80, 50).
        assertEquals(Color.WHITE, Frame.draw(root, 100, 100).getPixel(80, 50));
        // Half a turn in 30 seconds: six degrees a second.
        tick(1000);
        assertEquals(96f, hand.getValue("angle"), 0.01f);
        for (int i = 0; i < 14; i++) tick(1000);
        // 90 + 15 seconds * 6 = 180.
        assertEquals(180f, hand.getValue("angle"), 0.01f);
        Bitmap bitmap = Frame.draw(root, 100, 100);
        // At 180 degrees the hand points straight down, over (50, 80), and no longer covers (80,
        // 50).
        assertEquals(Color.WHITE, bitmap.getPixel(50, 80));
        assertEquals(0, bitmap.getPixel(80, 50));
    }
}
