/*
 * Runs the watch face service's engine under Robolectric against a WatchfaceHost surface and
 * checks what it draws and how it handles input and system changes. start builds the service, sets
 * the face, creates the engine with a fixed clock and gives it a 454 px surface. Each test then
 * sends commands, gestures, complication data, ambient or time-zone changes. It reads back
 * host.frame pixels, listener events, started activities, log lines or engine fields. tearDown
 * destroys the engine that start made.
 */
package app.watchface.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Icon;
import android.os.Looper;

import androidx.wear.watchface.ComplicationHelperActivity;
import androidx.wear.watchface.complications.data.NoPermissionComplicationData;
import androidx.wear.watchface.complications.data.SmallImage;
import androidx.wear.watchface.complications.data.SmallImageComplicationData;
import androidx.wear.watchface.complications.data.SmallImageType;

import app.offload.layout.DisplayOffloadManager;
import app.watchface.Await;
import app.watchface.host.WatchfaceHost;
import app.watchface.model.EffectView;

import com.google.android.clockwork.ambient.offload.DisplayOffloadService;
import com.google.android.clockwork.ambient.offload.IDisplayOffloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;

import watchface.viewer.WatchfaceViewer;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WatchfaceServiceTest {
    /**
     * Set only by start, so every test must call start: tearDown dereferences it unconditionally.
     */
    private WatchfaceService.FaceEngine engine;

    @After
    public void tearDown() {
        engine.onDestroy();
    }

    /**
     * Supplies the surface handed to the engine and the frame bitmap that the assertions read
     * pixels from.
     */
    private final WatchfaceHost host = new WatchfaceHost();

    // The engine of the face at 10:10:30 UTC on the host's 454 px surface.
    private void start(String face) {
        // Registers a DisplayOffloadService under the offload service name, so a ServiceManager
        // lookup of that name during the test finds a binder.
        ShadowServiceManager.addBinderService(IDisplayOffloadService.NAME, IDisplayOffloadService.class,
                new DisplayOffloadService());
        // Static fields outlive a single test in the same JVM, so the shared instance is cleared
        // before each engine is built.
        DisplayOffloadManager.instance = null;
        WatchfaceService service = Robolectric.buildService(WatchfaceService.class, new Intent()).create().get();
        service.face = face;
        engine = (WatchfaceService.FaceEngine) service.onCreateEngine();
        // A fixed clock makes every frame show the same instant; nextSecond later moves it with
        // Clock.offset.
        engine.clock = Clock.fixed(Instant.parse("2026-03-14T10:10:30Z"), ZoneOffset.UTC);
        // The frame matches the 454 × 454 size given to onSurfaceChanged below, so document
        // coordinates map one to one onto its pixels.
        host.frame = Bitmap.createBitmap(454, 454, Bitmap.Config.ARGB_8888);
        // onCreate comes before onSurfaceChanged, the same order the surface callbacks arrive in
        // on a device.
        engine.onCreate(host.surface);
        engine.onSurfaceChanged(host.surface, PixelFormat.RGBA_8888, 454, 454);
    }

    // 10:10:30: the hour hand points at 305.25 degrees; the moon (the tap-action element) sits at 227,314.
    @Test
    public void engineDrawsTheFaceAtItsTimeAndPassesATapToTheElement() throws Exception {
        start(WatchfaceService.FACE);
        // At 10:10:30 the hour hand is at 10 × 30 + 10.5 × 0.5 = 305.25 degrees. 80 units from the
        // centre 227,227 this gives x ≈ 161.7 → 162 and y ≈ 180.8 → 181, a pixel on the hand.
        double a = Math.toRadians(305.25);
        assertEquals(Color.WHITE, host.frame.getPixel((int) Math.round(227 + 80 * Math.sin(a)),
                (int) Math.round(227 - 80 * Math.cos(a))));

        List<String> received = new ArrayList<>();
        // The cast assumes the element named moon is an EffectView. The listener collects the
        // event names that element receives.
        engine.viewer.scene.content.bounds.visit(n -> {
            if ("moon".equals(n.name)) ((EffectView) n).addListener(received::add);
            return true;
        }, n -> true);
        // A TOUCH command yields the press and release events and the TAP command yields the tap,
        // so three names are expected in this order.
        engine.onCommand(WatchfaceService.COMMAND_TOUCH, 227, 314, 0, null, false);
        engine.onCommand(WatchfaceService.COMMAND_TAP, 227, 314, 0, null, false);
        // Waits for the events instead of asserting at once, because they may be delivered after
        // onCommand returns.
        Await.until(() -> received.size() >= 3);
        assertEquals(List.of("TOUCH_PRESS", "TOUCH_RELEASE", "TAP"), received);

        // a tap 200 px above the moon, then one on it: no double tap on the moon
        received.clear();
        // The first tap lands at y 114, 200 px above the moon at y 314. Only the second tap hits
        // the moon.
        engine.onCommand(WatchfaceService.COMMAND_TOUCH, 227, 114, 0, null, false);
        engine.onCommand(WatchfaceService.COMMAND_TAP, 227, 114, 0, null, false);
        engine.onCommand(WatchfaceService.COMMAND_TOUCH, 227, 314, 0, null, false);
        engine.onCommand(WatchfaceService.COMMAND_TAP, 227, 314, 0, null, false);
        // The check is that TAP is absent, which cannot be waited for. The test sleeps and drains
        // the main looper so any delayed delivery has run before the assertion.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("TOUCH_PRESS", "TOUCH_RELEASE"), received);
    }

    // The slot COMPLICATION.BOTTOM spans 127,384 to 327,414; without permission its tap asks for it.
    @Test
    public void aTapInAComplicationSlotSendsItsTapAction() {
        start(WatchfaceService.FACE);
        // Slot id 1 is the bottom slot. NoPermission data carries the text "allow" and no tap
        // action of its own.
        engine.setComplicationData(1, new NoPermissionComplicationData(WatchfaceHost.text("allow"), null, null));
        // y 370 is above the slot's top edge at 384, so this tap starts no activity.
        engine.onGesture(WatchfaceViewer.TouchEvent.TAP, 227, 370);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // y 399 lies inside 384..414 and x 227 inside 127..327, so the tap hits the slot and
        // starts the permission helper activity.
        engine.onGesture(WatchfaceViewer.TouchEvent.TAP, 227, 399);
        assertEquals(ComplicationHelperActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    // The slot's image element (212,384, 30x30) shows the image the complication data brings. The red second
    // hand lies over its middle at 180 degrees and moves on left in real time, so the pixel is read right of it.
    @Test
    public void aSmallImageComplicationIsDrawnInItsSlot() {
        start(WatchfaceService.FACE);
        // A 30 × 30 magenta icon fills the image element from 212,384 to 241,413 exactly.
        Bitmap icon = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.MAGENTA);
        engine.setComplicationData(1, new SmallImageComplicationData(
                new SmallImage(Icon.createWithBitmap(icon), SmallImageType.ICON, null), null));
        // Lets pending work on the host run so the new image is drawn into host.frame.
        host.idle();
        // x 237 is 10 px right of the centre line where the second hand lies; y 399 is the
        // element's middle row (384 + 15).
        assertEquals(Color.MAGENTA, host.frame.getPixel(237, 399));
    }

    // The dial (alphaAmbient 0) fades out from 255 over the system's duration; the ticker stops until ambient ends.
    @Test
    public void ambientFadesForTheGivenDurationAndStopsTheTickerUntilItEnds() {
        start(WatchfaceService.FACE);
        // The engine is made visible first; the second hand's animation then starts on the
        // following tick.
        engine.onVisibilityChanged(true);
        nextSecond(); // the second hand's animation starts
        assertTrue(engine.viewer.renderer.ticker.running);
        EffectView[] dial = new EffectView[1];
        engine.viewer.scene.content.bounds.visit(n -> {
            if ("dial".equals(n.name)) dial[0] = (EffectView) n;
            return true;
        }, n -> true);
        // Ambient is entered with a 500 ms fade. The looper has not run yet, so alphaAmbient still
        // reads 255.
        engine.onAmbientModeChanged(true, 500);
        assertEquals(255f, dial[0].properties.values.get("alphaAmbient"), 0f);
        // One second of looper time exceeds the 500 ms duration, so the fade has finished at 0 and
        // the ticker has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, dial[0].properties.values.get("alphaAmbient"), 0f);
        assertFalse(engine.viewer.renderer.ticker.running);
        // Leaving ambient with duration 0 does not restart the ticker by itself; it runs again
        // only after the next second is driven.
        engine.onAmbientModeChanged(false, 0);
        nextSecond();
        assertTrue(engine.viewer.renderer.ticker.running);
    }

    // The system's zone moves from UTC to Tokyo: the next frame shows the engine's instant at 19:10.
    @Test
    public void theNextFrameShowsTheSystemsNewTimeZone() {
        start(WatchfaceService.FACE);
        // The default time zone is global to the JVM, so it is saved here and restored in finally
        // for the tests that follow.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            // The broadcast is sent and the looper drained so receivers see the Tokyo zone before
            // the frame is drawn.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            engine.drawFrame();
            // 10:10:30 UTC plus Tokyo's nine hours gives hour 19.
            assertEquals(19, engine.viewer.dataManager.defaultHandler.clock.time.getHour());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // A face the document marks invalid (here a missing folder): logged, nothing drawn, ambient on and off go on.
    @Test
    public void anInvalidFaceIsLoggedAndAmbientStillSwitches() {
        // A folder with no face: start still creates the engine and the surface without throwing.
        start("faces/missing");
        engine.onAmbientModeChanged(true, 0);
        engine.onAmbientModeChanged(false, 0);
        // Switching ambient on and off must not draw a frame either, so the frame count stays 0.
        assertEquals(0, engine.frames);
        assertTrue(ShadowLog.getLogsForTag("Watch:Service").stream()
                .anyMatch(l -> l.msg.equals("face faces/missing is invalid: nothing to draw")));
    }

    private void nextSecond() {
        // The engine clock and the main looper are both moved by one second, so work scheduled on
        // the looper runs with the time it expects.
        engine.clock = Clock.offset(engine.clock, Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
