// Stand-in for the system's watch-face host (only a watch has it): binds WatchfaceService under Robolectric, gives its engine a Bitmap-backed surface and sends what the system sends, saving each frame as a PNG.
package app.watchface.host;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.ComplicationText;
import androidx.wear.watchface.complications.data.ComplicationType;
import androidx.wear.watchface.complications.data.NoPermissionComplicationData;
import androidx.wear.watchface.complications.data.RangedValueComplicationData;
import androidx.wear.watchface.complications.data.ShortTextComplicationData;
import androidx.wear.watchface.complications.data.SmallImage;
import androidx.wear.watchface.complications.data.SmallImageComplicationData;
import androidx.wear.watchface.complications.data.SmallImageType;
import androidx.wear.watchface.style.UserStyleSetting;

import app.imagepart.media.AnimatedImageNode;
import app.resource.decode.ComplicationInfo;
import app.text.model.CountingNumberNode;
import app.watch.animation.Animation;
import app.watchface.model.EffectView;
import app.watchface.service.WatchfaceService;
import app.watchface.viewer.data.source.ResourcesProvider;

import com.google.android.clockwork.ambient.offload.DisplayOffloadService;
import com.google.android.clockwork.ambient.offload.IDisplayOffloadService;
import com.google.android.clockwork.ambient.offload.types.OffloadMetric;
import com.google.android.clockwork.ambient.offload.types.PngResource;
import com.google.android.clockwork.ambient.offload.types.RotationGroup;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowServiceManager;

import watch.provider.ComplicationProvider;
import watch.provider.DataProvider;
import watchface.viewer.interaction.actions.EventListener;
import watchface.viewer.interaction.actions.TapEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

/**
 * Options: host.face (asset folder), host.time (ISO date-time with zone), host.tap ("x,y" in surface
 * pixels), host.size (surface side in pixels). Frames go to target/host/.
 */
public class WatchfaceHost {
    public final String face = System.getProperty("host.face", WatchfaceService.FACE);
    public final ZonedDateTime time = ZonedDateTime.parse(System.getProperty("host.time", "2026-03-14T10:10:30Z"));
    public final String[] tap = System.getProperty("host.tap", "227,314").split(",");
    public final int size = Integer.parseInt(System.getProperty("host.size", "454"));
    public final File out = new File("target/host");
    public final List<String> heard = new ArrayList<>();

    public Bitmap frame;
    public int posted;
    public int step;
    public WatchfaceService.FaceEngine engine;

    /** The surface the system gives the engine: its canvas draws into a Bitmap. */
    public final SurfaceHolder surface = new SurfaceHolder() {
        // Added callbacks are ignored, where an Android surface reports its creation, size changes
        // and destruction to them; run() calls the engine's surface methods itself instead.
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        // Size and format requests are ignored: the frame stays size by size in ARGB_8888 whatever
        // the engine asks for.
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        // Each lock hands back a canvas on the same Bitmap, cleared to transparent first, rather
        // than a buffer of a real surface, so a frame that draws nothing saves as an empty PNG.
        @Override public Canvas lockCanvas() {
            frame.eraseColor(Color.TRANSPARENT);
            return new Canvas(frame);
        }
        // The dirty rectangle is ignored and left unchanged: the whole frame is cleared and
        // redrawn, while an Android surface may widen the rectangle to what it really redraws.
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        // Nothing reaches a screen; posting only counts the frame, and framesIn() and run()
        // measure drawing by this count.
        @Override public void unlockCanvasAndPost(Canvas canvas) { posted++; }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, size, size); }
        // No Surface exists here, so any engine code that asks for one gets null, where an Android
        // holder gives its Surface.
        @Override public Surface getSurface() { return null; }
    };

    public void run() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        out.mkdirs();
        frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        DisplayOffloadService offloadService = new DisplayOffloadService();
        ShadowServiceManager.addBinderService(IDisplayOffloadService.NAME, IDisplayOffloadService.class, offloadService);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

        ServiceController<WatchfaceService> controller = Robolectric.buildService(WatchfaceService.class,
                new Intent(WallpaperService.SERVICE_INTERFACE)).create();
        controller.bind();
        WatchfaceService service = controller.get();
        service.face = face;
        engine = (WatchfaceService.FaceEngine) service.onCreateEngine();
        // A fixed clock stops the face's time at host.time; it moves only when advance() offsets
        // it, unlike the running system time a watch gives.
        engine.clock = Clock.fixed(time.toInstant(), time.getZone());
        engine.onCreate(surface);
        engine.setCreated(true);
        engine.onSurfaceCreated(surface);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, size, size);
        engine.onVisibilityChanged(true);
        idle();
        if (engine.document.valid) {
            listenToTapActions();
        }
        save("bound", "face " + face + " (document " + (engine.document.valid ? "valid" : "invalid")
                + "), " + size + "x" + size + " surface, time " + time + "; tap targets: " + triggered());

        float x = Float.parseFloat(tap[0]);
        float y = Float.parseFloat(tap[1]);
        tap(x, y);
        waitForTaps();
        save("tap", "tap at " + x + "," + y + ": " + heard + "; triggered: " + triggered());
        heard.clear();
        tap(x, y);
        tap(x, y);
        waitForTaps();
        save("double-tap", "double tap at " + x + "," + y + ": " + heard);

        tapComplication("complication-tap-no-permission", new NoPermissionComplicationData(text("allow"), null, null));
        tapComplication("complication-tap-short-text", new ShortTextComplicationData(text("5.2k"), text("STEPS"), null,
                PendingIntent.getActivity(app, 1, new Intent("app.watchface.host.SHOW_STEPS"), PendingIntent.FLAG_IMMUTABLE)));

        int interactive = framesIn(Duration.ofSeconds(2));
        int before = posted;
        engine.doAmbientModeChanged(true, 500);
        idle();
        int fade = posted - before;
        save("ambient", "ambient on with a 500 ms fade; frames drawn: " + fade + " in the fade, then "
                + framesIn(Duration.ofSeconds(2)) + " in 2 s (interactive: " + interactive + " in 2 s)"
                + "; offload service received " + received(offloadService) + "; result back at the engine: "
                + engine.layoutResult);
        offloadService.startOffload();
        idle();
        before = posted;
        advance(Duration.ofMinutes(2));
        System.out.println("    offload started: engine offloading=" + engine.offloading + ", frames drawn in the next 2 minutes: "
                + (posted - before));
        offloadService.endOffload();
        idle();
        engine.doAmbientModeChanged(false, 0);
        idle();
        save("interactive", "ambient off, offload ended; frames drawn in 2 s: " + framesIn(Duration.ofSeconds(2)));

        complication(ComplicationType.SHORT_TEXT, new ShortTextComplicationData(text("5.2k"), text("STEPS"), null, null));
        complication(ComplicationType.RANGED_VALUE,
                new RangedValueComplicationData(72, 0, 100, text("72%"), text("BATT"), null, null));

        // one setting, as the face's style schema holds it, for both changes
        UserStyleSetting darkDial = new UserStyleSetting.BooleanUserStyleSetting(new UserStyleSetting.Id("dark_dial"));
        engine.setUserStyle(darkDial, new UserStyleSetting.BooleanUserStyleSetting.BooleanOption(true));
        idle();
        save("style", "style dark_dial = true");
        engine.setUserStyle(darkDial, new UserStyleSetting.BooleanUserStyleSetting.BooleanOption(false));
        idle();
        save("style-off", "style dark_dial = false");

        idle(); // the frame ticks queued meanwhile, so the count's first step is one tick long
        String shown = counted();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        play(() -> !counted().equals(shown));
        save("battery", "battery 80% -> 40%, on its first step the battery number counts " + shown + " -> " + counted());

        Bitmap icon = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.MAGENTA);
        complication(ComplicationType.SMALL_IMAGE, new SmallImageComplicationData(
                new SmallImage(Icon.createWithBitmap(icon), SmallImageType.ICON, null), null));

        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        idle();
        save("time-zone", "system time zone changed to Asia/Tokyo");

        Shadows.shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        Settings.Secure.putInt(app.getContentResolver(), ResourcesProvider.HIDE_INFORMATION_SETTING, 0);
        app.getContentResolver().notifyChange(Settings.Secure.getUriFor(ResourcesProvider.HIDE_INFORMATION_SETTING), null);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        save("locked", "device locked, hide information on");

        engine.onVisibilityChanged(false);
        engine.onDestroy();
        controller.unbind().destroy();
        System.out.println("service unbound and destroyed; frames drawn: " + engine.frames);
    }

    /** Sends the data to the first slot of the face that takes its type. */
    public void complication(ComplicationType type, ComplicationData data) throws IOException {
        for (ComplicationInfo slot : engine.document.getComplications()) {
            if (slot.getSupportedTypes().contains(type)) {
                engine.setComplicationData(slot.complicationId, data);
                idle();
                save("complication-" + type.name().toLowerCase().replace('_', '-'),
                        type + " data for slot " + slot.complicationId + " (" + slot.name + ")");
                return;
            }
        }
        System.out.println("   no slot of the face takes " + type);
    }

    /** Sends the data to the face's first slot, taps the slot's centre and prints the activity that the tap started. */
    public void tapComplication(String name, ComplicationData data) throws Exception {
        List<ComplicationInfo> slots = engine.document.getComplications();
        if (slots.isEmpty()) {
            System.out.println("   the face has no complication slot");
            return;
        }
        ComplicationInfo slot = slots.get(0);
        engine.setComplicationData(slot.complicationId, data);
        tap(slot.bounds.centerX(), slot.bounds.centerY());
        waitForTaps();
        Intent started = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        save(name, data.getType() + " data for slot " + slot.complicationId + " (" + slot.name + "), tap at "
                + slot.bounds.centerX() + "," + slot.bounds.centerY() + " started " + started);
    }

    public static ComplicationText text(String value) {
        return new ComplicationText() {
            @Override
            public CharSequence getTextAt(android.content.res.Resources resources, Instant instant) {
                return value;
            }

            @Override
            public Instant getNextChangeTime(Instant afterInstant) {
                return ComplicationProvider.FAR_FUTURE;
            }
        };
    }

    /** The system's touch commands for one tap: touch down, then tap. */
    public void tap(float x, float y) {
        engine.onCommand(WatchfaceService.COMMAND_TOUCH, (int) x, (int) y, 0, null, false);
        engine.onCommand(WatchfaceService.COMMAND_TAP, (int) x, (int) y, 0, null, false);
    }

    /** Taps are reported once no other tap follows within 300 ms. */
    public void waitForTaps() throws InterruptedException {
        Thread.sleep(500);
        idle();
    }

    /** Records the gestures that reach elements with tap actions (what they trigger: triggered()). */
    public void listenToTapActions() {
        engine.viewer.scene.content.bounds.visit(n -> {
            if (n instanceof EffectView) {
                EffectView view = (EffectView) n;
                for (EventListener l : new ArrayList<>(view.eventListeners)) {
                    if (l instanceof TapEvent) {
                        view.addListener(type -> {
                            heard.add(view.name + " got " + type);
                            return false;
                        });
                        break;
                    }
                }
            }
            return true;
        }, n -> true);
    }

    /** What the face's tap actions trigger, as the nodes themselves tell it: whether a GIF runs, an animation's state. */
    public List<String> triggered() {
        List<String> states = new ArrayList<>();
        if (!engine.document.valid) {
            return states;
        }
        engine.viewer.scene.content.bounds.visit(n -> {
            for (EventListener l : n instanceof EffectView ? ((EffectView) n).eventListeners : List.<EventListener>of()) {
                if (l instanceof TapEvent) {
                    for (AnimatedImageNode image : ((TapEvent) l).images) {
                        states.add("GIF " + image.name + (image.animation.isRunning() ? " running" : " stopped"));
                    }
                    for (Animation animation : ((TapEvent) l).animations) {
                        states.add("animation state " + animation.state + " (2 = running)");
                    }
                }
            }
            return true;
        }, n -> true);
        return states;
    }

    /** What the offload service got: counts by kind, each PNG saved beside the frames, each rotation's source. */
    public String received(DisplayOffloadService service) throws IOException {
        Map<String, Integer> counts = new TreeMap<>();
        service.received.forEach((key, items) -> counts.put(key, items.size()));
        Map<String, String> metrics = new TreeMap<>();
        for (Parcelable item : service.received.getOrDefault("offload_metric", List.of())) {
            metrics.put(((OffloadMetric) item).name, ((OffloadMetric) item).dataSource);
        }
        StringBuilder text = new StringBuilder(counts.toString());
        for (Parcelable item : service.received.getOrDefault("rotation_group", List.of())) {
            RotationGroup group = (RotationGroup) item;
            text.append("; rotation ").append(group.id).append(" about ").append(group.pivotX).append(',')
                    .append(group.pivotY).append(" from ").append(metrics.getOrDefault(group.angleDeg.binding,
                    group.angleDeg.binding)).append(" holds ").append(Arrays.toString(group.contents));
        }
        for (Parcelable item : service.received.getOrDefault("png_resource", List.of())) {
            PngResource png = (PngResource) item;
            File file = new File(out, String.format("%02d-offload-%d.png", step + 1, png.id));
            try (FileOutputStream stream = new FileOutputStream(file)) {
                stream.write(png.data);
            }
            text.append("; png ").append(png.id).append(' ').append(png.width).append('x').append(png.height)
                    .append(" -> ").append(file);
        }
        return text.toString();
    }

    /** Lets the frame ticker (a real timer, posting to the main looper) run until done holds, for up to 2 s. */
    public void play(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The text the face's CountingNumber shows. */
    public String counted() {
        List<String> shown = new ArrayList<>();
        if (!engine.document.valid) {
            return "";
        }
        engine.viewer.scene.content.bounds.visit(n -> {
            if (n instanceof CountingNumberNode && ((CountingNumberNode) n).textNode != null) {
                shown.add(((CountingNumberNode) n).textNode.text);
            }
            return true;
        }, n -> true);
        return String.join(",", shown);
    }

    public void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public void advance(Duration duration) {
        engine.clock = Clock.offset(engine.clock, duration);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Frames drawn while both the looper's clock and the animation timer's run for the duration. */
    public int framesIn(Duration duration) throws InterruptedException {
        int before = posted;
        for (long ms = 0; ms < duration.toMillis(); ms += 50) {
            Thread.sleep(50);
            advance(Duration.ofMillis(50));
        }
        return posted - before;
    }

    /** Saves the last frame and prints the step with the values the elements' sources hold. */
    public void save(String name, String what) throws IOException {
        File file = new File(out, String.format("%02d-%s.png", ++step, name));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println(step + ". " + what + " -> " + file);
        Map<String, String> values = new TreeMap<>();
        List<DataProvider> providers = new ArrayList<>(engine.viewer.dataManager.handlers.values());
        providers.add(engine.viewer.dataManager.defaultHandler);
        for (DataProvider provider : providers) {
            for (String key : provider.listeners.keySet()) {
                values.put(key, provider.getValueByKey(key).asString());
            }
        }
        System.out.println("    values: " + values);
    }
}
