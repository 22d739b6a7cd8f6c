/*
 * Renders the bundled faces/classic face with a WatchfaceViewer into bitmaps under Robolectric and
 * checks pixels, taps, ambient mode, hand images, ripple, reloads, moon phase, dummy data and
 * counting numbers. setUp sends a 50% battery broadcast, loads the face at 10:10:30 and resumes
 * the viewer. The helpers at, polar and count map document coordinates on the 454-unit face onto
 * bitmaps of any size.
 */
package watchface.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;

import app.resource.bitmap.AssetResourceManager;
import app.resource.decode.DataKind;
import app.resource.decode.DataKindLookup;
import android.graphics.PointF;

import app.imagepart.media.AnimatedImageNode;
import app.imagepart.media.MultiImageNode;
import app.text.model.CountingNumberNode;
import app.watchface.Await;
import app.watchface.model.EffectView;
import app.watchface.model.ElementType;
import app.watchface.viewer.data.moon.MoonPhaseSource;
import app.watchface.viewer.image.ElementImage;
import app.watchface.viewer.scene.effect.RippleEffect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.provider.ComplicationProvider;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class WatchfaceViewerTest {
    /**
     * Built in the system default zone, so the face shows 10:10:30 whatever zone the JVM runs in.
     */
    private static final ZonedDateTime TIME = ZonedDateTime.of(2026, 3, 14, 10, 10, 30, 0, ZoneId.systemDefault());
    private Context context;
    private WatchfaceViewer viewer;

    // The shipped face at 10:10:30 with the battery at 50%.
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Sticky broadcasts reach receivers as soon as they register, so the viewer sees 50% once
        // it starts listening.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        viewer = new WatchfaceViewer(context, () -> { }, null, null, new ComplicationProvider(context), false, null);
        viewer.updateTime(TIME);
        viewer.load(document("faces/classic"), false, WatchfaceViewer.LoadMode.DEFAULT);
        viewer.resume();
        viewer.updateTime(TIME);
    }

    @After
    public void tearDown() {
        viewer.destroy();
    }

    private WatchfaceDocument document(String folder) {
        return new WatchfaceDocument(folder, new AssetResourceManager(context, folder));
    }

    private Bitmap frame(int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        viewer.draw(new Canvas(bitmap));
        return bitmap;
    }

    // The pixel at document point (x, y) of a face drawn size pixels wide.
    private static int at(Bitmap bitmap, float x, float y) {
        // Scale from document units to pixels. For a 227 px bitmap s = 0.5, so point 305,180 reads
        // pixel 153,90.
        float s = bitmap.getWidth() / 454f;
        return bitmap.getPixel(Math.round(x * s), Math.round(y * s));
    }

    // The document point r units from the centre at angle degrees clockwise from twelve.
    private static int polar(Bitmap bitmap, double angle, double r) {
        // 0 degrees points up and angles grow clockwise: x uses sin and y subtracts cos. At 90
        // degrees and r 215 this gives 442,227.
        double a = Math.toRadians(angle);
        return at(bitmap, (float) (227 + r * Math.sin(a)), (float) (227 - r * Math.cos(a)));
    }

    // How many pixels of the document box (x0, y0)-(x1, y1) have the colour.
    private static int count(Bitmap bitmap, int color, int x0, int y0, int x1, int y1) {
        float s = bitmap.getWidth() / 454f;
        int n = 0;
        // The end bounds are exclusive. At s = 0.5 the box 140..220 scans pixels 70..109.
        for (int x = Math.round(x0 * s); x < Math.round(x1 * s); x++)
            for (int y = Math.round(y0 * s); y < Math.round(y1 * s); y++)
                if (bitmap.getPixel(x, y) == color) n++;
        return n;
    }

    @Test
    public void drawsHandsClockTextAndBatteryArcAtBothSizes() throws Exception {
        for (int size : new int[]{454, 227}) {
            Bitmap bitmap = frame(size);
            // At 10:10:30 the minute hand is at 10.5 × 6 = 63 degrees. The hour hand is at 305.25.
            assertEquals(Color.WHITE, polar(bitmap, 305.25, 80));   // hour hand
            assertEquals(Color.WHITE, polar(bitmap, 63, 150));      // minute hand
            // r 230 lies past the minute hand's tip.
            assertFalse(Color.WHITE == polar(bitmap, 63, 80 + 150)); // past its tip
            // 50% battery fills half the ring, 0..180 degrees. 90 and 170 are inside the arc; 270
            // is outside.
            assertEquals(0xFF5AC85A, polar(bitmap, 90, 215));       // battery arc, 0..180 degrees
            assertEquals(0xFF5AC85A, polar(bitmap, 170, 215));
            assertFalse(0xFF5AC85A == polar(bitmap, 270, 215));
            // The corner 2,2 is about 318 units from the centre, beyond the round clip of radius
            // 227, so it stays transparent.
            assertEquals(0, at(bitmap, 2, 2));                      // outside the round clip
            // A 454 px frame has four times the pixels of a 227 px one, so the count threshold
            // scales by 4.
            int area = size == 454 ? 4 : 1;
            // "10:10" in the digital clock's colour, on both sides of the colon, and nowhere else
            assertTrue(count(bitmap, 0xFFFFD040, 140, 118, 220, 182) > 100 * area);
            assertTrue(count(bitmap, 0xFFFFD040, 234, 118, 314, 182) > 100 * area);
            assertEquals(0, count(bitmap, 0xFFFFD040, 0, 190, 454, 454));
        }
    }

    // The moon's TapAction triggers the GIF moonGlow, which waits for a trigger (playMode NONE).
    @Test
    public void tapReachesTheTapActionElementOnlyAndTriggersItsTarget() throws Exception {
        // moonGlow is looked up by name in the scene's targets.
        AnimatedImageNode glow = (AnimatedImageNode) viewer.scene.targets.get("moonGlow");
        List<String> received = new ArrayList<>();
        viewer.scene.content.bounds.visit(n -> {
            if ("moon".equals(n.name)) ((EffectView) n).addListener(received::add);
            return true;
        }, n -> true);
        frame(454);
        // 100,100 is off the moon: no event reaches it and the glow does not start.
        viewer.handleTap(WatchfaceViewer.TouchEvent.TAP, 100, 100);
        assertTrue(received.isEmpty());
        assertFalse(glow.animation.isRunning());
        viewer.handleTap(WatchfaceViewer.TouchEvent.TAP, 227, 314);
        assertEquals(List.of("TAP"), received);
        assertTrue(glow.animation.isRunning());
    }

    @Test
    public void ambientShowsTheAmbientVariantOnly() throws Exception {
        // In normal mode 100,400 shows the dial colour; in ambient the dial is gone and the pixel
        // is black.
        assertEquals(0xFF1A2A4A, at(frame(454), 100, 400));    // the dial
        viewer.setAmbient(true);
        Bitmap bitmap = frame(454);
        assertEquals(Color.BLACK, at(bitmap, 100, 400));
        assertEquals(0xFF808080, polar(bitmap, 225, 199));    // the ambient ring
        assertEquals(Color.WHITE, polar(bitmap, 305.25, 80)); // hour hand stays
        // At 30 s the second hand points at 180 degrees; in ambient its pixel at r 45 is black.
        assertEquals(Color.BLACK, polar(bitmap, 180, 45));    // second hand hidden
    }

    @Test
    public void analogHandsAreRenderedAsBitmapsWithTheirPivots() throws Exception {
        // Hands are handed over upright (at 00:00) for the display to turn.
        viewer.updateTime(TIME.withHour(0).withMinute(0).withSecond(0));
        frame(454);
        assertTrue(viewer.isStyleEnabled("ANALOG"));
        List<ElementImage> hands = viewer.scene.content.renderElements(EnumSet.of(ElementType.ANALOG_HANDS_HOUR, ElementType.ANALOG_HANDS_MIN));
        assertEquals(2, hands.size());
        // The order of the returned list is not relied on, so the hour hand is picked by its type.
        ElementImage hour = hands.get(0).type == ElementType.ANALOG_HANDS_HOUR ? hands.get(0) : hands.get(1);
        assertEquals(new PointF(8, 120), hour.pivot);
        assertFalse(viewer.isStyleEnabled("DIGITAL"));
    }

    @Test
    public void pressDrawsTheRippleOverTheTouchedElement() throws Exception {
        frame(454);
        // The ripple colour is set before the press so the drawn ripple is plain red.
        viewer.scene.renderContext.touchEffectColor = Color.RED;
        viewer.handleTap(WatchfaceViewer.TouchEvent.PRESS, 227, 314);
        ((RippleEffect) viewer.scene.touchEffect).pressAnimator.setCurrentPlayTime(150);
        assertEquals(Color.RED, at(frame(454), 227, 314));
    }

    @Test
    public void reloadedAtTheCanvasSizeTheFaceIsDrawnAtScaleOne() throws Exception {
        // The face is drawn at 227 px before the reload. The 454 px frame afterwards must still
        // put the minute hand at 63 degrees, r 150, inside the clip.
        frame(227);
        viewer.load(document("faces/classic"), false, WatchfaceViewer.LoadMode.DEFAULT);
        assertEquals(Color.WHITE, polar(frame(454), 63, 150)); // minute hand, inside the round clip
    }

    @Test
    public void invalidDocumentLeavesThePreviousSceneDrawing() throws Exception {
        WatchfaceDocument missing = document("faces/missing");
        assertFalse(missing.valid);
        Object scene = viewer.scene;
        viewer.load(missing, false, WatchfaceViewer.LoadMode.DEFAULT);
        // Identity comparison: the failed load keeps the very same scene object, not a copy.
        assertTrue(scene == viewer.scene);
        assertEquals(Color.WHITE, polar(frame(454), 305.25, 80));
    }

    @Test
    public void theMoonPhaseNameAndIndexFollowTheTime() {
        MoonPhaseSource moon = viewer.dataManager.defaultHandler.moonPhase;
        viewer.updateTime(ZonedDateTime.parse("2024-01-25T17:54:00Z"));
        // The first instant gives index 4 (Full Moon), the second index 2 (First Quarter).
        assertEquals("Full Moon", moon.phaseName);
        assertEquals(4, moon.phaseIndex);
        viewer.updateTime(ZonedDateTime.parse("2024-01-18T03:53:00Z"));
        assertEquals("First Quarter", moon.phaseName);
        assertEquals(2, moon.phaseIndex);
    }

    @Test
    public void reloadingTheSameDocumentRebuildsItsImageListAndResumes() {
        WatchfaceDocument doc = document("faces/classic");
        // The same document is loaded twice. The second load must still fill the first image
        // list's paths and leave the renderer unpaused.
        viewer.load(doc, false, WatchfaceViewer.LoadMode.DEFAULT);
        viewer.load(doc, false, WatchfaceViewer.LoadMode.DEFAULT);
        List<MultiImageNode> lists = new ArrayList<>();
        viewer.scene.content.bounds.visit(n -> {
            if (n instanceof MultiImageNode) lists.add((MultiImageNode) n);
            return true;
        }, n -> true);
        assertFalse(lists.get(0).paths.isEmpty());
        assertFalse(viewer.renderer.paused);
    }

    @Test
    public void dummyDataSendsTheSampleValues() {
        List<String> steps = new ArrayList<>();
        // The listener is registered before dummy mode is turned on, so it catches the single
        // sample step count.
        viewer.dataManager.registerListener(DataKindLookup.idOf(DataKind.HEALTH_STEP_COUNT), (id, value) -> steps.add(value.asString()));
        viewer.setDummyEnabled(true);
        assertEquals(List.of("3457"), steps);
    }

    @Test
    public void theBatteryNumberCountsThroughTheLevelsBetween() throws Exception {
        List<CountingNumberNode> number = new ArrayList<>();
        viewer.scene.content.bounds.visit(n -> {
            if (n instanceof CountingNumberNode) number.add((CountingNumberNode) n);
            return true;
        }, n -> true);
        // The text node may still be null before the first count, which reads as an empty string.
        Supplier<String> shown = () -> number.get(0).textNode == null ? "" : number.get(0).textNode.text;
        Await.until(() -> "050".equals(shown.get())); // counted up from 0 on load
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100));
        List<String> seen = new ArrayList<>();
        // seen.add always returns true, so the condition only tests for "020" while recording
        // every text shown on the way.
        Await.until(() -> seen.add(shown.get()) && "020".equals(shown.get()));
        // The zero-padded three-digit texts compare correctly as strings. One value strictly
        // between "020" and "050" proves the count passed through the levels in between.
        assertTrue(seen.stream().anyMatch(t -> t.compareTo("020") > 0 && t.compareTo("050") < 0));
    }
}
