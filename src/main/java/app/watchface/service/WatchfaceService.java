/*
 * Provides the wallpaper-based watch face. Each engine loads the face from its asset folder,
 * connects a viewer to complication, configuration and resource providers, and draws on its
 * surface. Frames come from a self-rescheduling tick aligned to the next second, or the next
 * minute in ambient. They also come from coalesced invalidate requests posted to the main handler,
 * and from direct redraws on surface, visibility and ambient changes. In ambient the engine can
 * send the display offload manager a layout of pre-rendered hands or digital clock; while
 * offloading, drawing and ticks stop. Touch commands become gesture codes, and taps also fire
 * complication tap actions.
 */
package app.watchface.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.style.UserStyleSetting;

import app.binding.expression.Binding;
import app.binding.expression.DataBinding;
import app.binding.expression.TimeField;
import app.offload.layout.BitmapNode;
import app.offload.layout.ContainerNode;
import app.offload.layout.DisplayOffloadManager;
import app.offload.layout.LayoutCallback;
import app.offload.layout.OffloadListener;
import app.offload.layout.RotationSpec;
import app.offload.layout.TranslationSpec;
import app.resource.bitmap.AssetResourceManager;
import app.resource.decode.ComplicationInfo;
import app.ui.ConfigValueProvider;
import app.watchface.editor.tap.GestureListener;
import app.watchface.model.EffectView;
import app.watchface.model.ElementType;
import app.watchface.touch.TouchGestureHandler;
import app.watchface.viewer.data.source.ResourcesProvider;
import app.watchface.viewer.image.ElementImage;

import watch.provider.ComplicationProvider;
import watchface.viewer.LoggingHelper;
import watchface.viewer.ViewerCallback;
import watchface.viewer.WatchfaceDocument;
import watchface.viewer.WatchfaceViewer;

import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The watch face the system binds: its engine shows the face shipped in the app's assets.
 */
public class WatchfaceService extends WallpaperService {
    /**
     * Asset folder of the default face; the editor falls back to it as well.
     */
    public static final String FACE = "faces/classic";
    /**
     * Wallpaper command actions that onCommand turns into gesture codes.
     */
    public static final String COMMAND_TOUCH = "android.wallpaper.touch";
    public static final String COMMAND_TOUCH_CANCEL = "android.wallpaper.touch_cancel";
    public static final String COMMAND_TAP = "android.wallpaper.tap";
    /**
     * Element types rendered for the offload layout when the ANALOG style is enabled.
     */
    public static final EnumSet<ElementType> ANALOG = EnumSet.of(ElementType.ANALOG_HANDS_HOUR,
            ElementType.ANALOG_HANDS_HOUR_MIN, ElementType.ANALOG_HANDS_MIN, ElementType.ANALOG_HANDS_MIN_SEC);

    /** The asset folder of the face the engine loads. */
    public String face = FACE;

    @Override
    public Engine onCreateEngine() {
        return new FaceEngine();
    }

    /**
     * The engine implements the viewer, gesture, offload and layout callbacks itself, so each
     * subsystem reports straight back to it.
     */
    public class FaceEngine extends Engine implements ViewerCallback, GestureListener, OffloadListener, LayoutCallback {
        private static final String TAG = "Watch:Service";

        /**
         * Handler on the main looper. Ticks and coalesced draws run on it, and it is registered
         * with the offload manager alongside this engine.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * zoneChanged replaces this with a clock in the new zone.
         */
        public Clock clock = Clock.systemDefaultZone();
        public WatchfaceDocument document;
        public WatchfaceViewer viewer;
        public ComplicationProvider complications;
        public ConfigValueProvider configuration;
        public ResourcesProvider resources;
        public TouchGestureHandler touch;
        public DisplayOffloadManager offload;
        public SurfaceHolder holder;
        public boolean visible;
        public boolean ambient;
        /** True while the co-processor shows the offloaded layout; the engine draws nothing then. */
        public boolean offloading;
        /**
         * Set while a draw runnable is queued, so several invalidate calls before it runs post it
         * only once.
         */
        public boolean drawPending;
        /**
         * Counts frames actually drawn; it rises only after a canvas was locked and drawn.
         */
        public int frames;
        /** What the offload service answered for the last layout. */
        public String layoutResult;

        /**
         * The flag is cleared before drawing, so an invalidate made during the draw queues another
         * frame.
         */
        public final Runnable draw = () -> {
            drawPending = false;
            drawFrame();
        };
        /**
         * Draws and then re-arms itself; scheduleTick ends the chain when the face is hidden or
         * offloading.
         */
        public final Runnable tick = () -> {
            drawFrame();
            scheduleTick();
        };
        /** The system's time zone changed: the next frame shows the same instant in the new zone. */
        public final BroadcastReceiver zoneChanged = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                clock = clock.withZone(ZoneId.systemDefault());
                invalidate();
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;
            // Setup continues even for an invalid document; only the log marks the failure.
            document = new WatchfaceDocument(face, new AssetResourceManager(WatchfaceService.this, face));
            if (!document.valid) {
                Log.e(TAG, "face " + face + " is invalid: nothing to draw");
            }
            complications = new ComplicationProvider(WatchfaceService.this);
            // Slot ids map to slot names for the provider; a duplicate id keeps the last name.
            Map<Integer, String> slots = new HashMap<>();
            for (ComplicationInfo info : document.getComplications()) {
                slots.put(info.complicationId, info.name);
            }
            complications.setSlotNames(slots);
            // Configuration starts from an empty map of chosen values.
            configuration = new ConfigValueProvider(WatchfaceService.this, document.getConfiguration(), new HashMap<>());
            resources = new ResourcesProvider(WatchfaceService.this);
            viewer = new WatchfaceViewer(WatchfaceService.this, this, resources, configuration, complications,
                    false, new LoggingHelper());
            viewer.updateTime(ZonedDateTime.now(clock));
            // ambient is still false at creation, so the face first loads in interactive mode.
            viewer.load(document, ambient, WatchfaceViewer.LoadMode.DEFAULT);
            viewer.resume();
            touch = new TouchGestureHandler(this);
            offload = DisplayOffloadManager.getInstance();
            // The listener map belongs to the shared manager singleton, so it is changed only
            // under its lock; the same lock guards the removal in onDestroy.
            synchronized (offload.listenerLock) {
                offload.listeners.put(this, handler);
            }
            // Unregistered in onDestroy; each engine registers its own receiver.
            registerReceiver(zoneChanged, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            // The holder is refreshed on each change; drawFrame does nothing while it is null.
            holder = surfaceHolder;
            drawFrame();
        }

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder surfaceHolder) {
            holder = surfaceHolder;
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                viewer.resume();
                drawFrame();
            } else {
                viewer.pause();
            }
            // Arms the tick when visible, or just cancels it when hidden.
            scheduleTick();
        }

        @Override
        public void onDestroy() {
            // Queued runnables are removed first, so none of them draws after the viewer is
            // destroyed.
            handler.removeCallbacks(tick);
            handler.removeCallbacks(draw);
            synchronized (offload.listenerLock) {
                offload.listeners.remove(this);
            }
            unregisterReceiver(zoneChanged);
            viewer.destroy();
            super.onDestroy();
        }

        /** The system's touch commands become TouchGestureHandler's codes 0, 1 and 2. */
        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            // Any other action maps to -1 and is ignored; COMMAND_TAP, for instance, gives 2.
            int code = COMMAND_TOUCH.equals(action) ? 0 : COMMAND_TOUCH_CANCEL.equals(action) ? 1
                    : COMMAND_TAP.equals(action) ? 2 : -1;
            if (code >= 0) {
                touch.handleEvent(code, x, y);
            }
            // Returns no result, even when one is requested.
            return null;
        }

        @Override
        public void onGesture(WatchfaceViewer.TouchEvent event, float x, float y) {
            viewer.handleTap(event, x, y);
            // Only a full tap fires complication actions; other events go to the viewer alone.
            if (event == WatchfaceViewer.TouchEvent.TAP) {
                sendTapAction((int) x, (int) y);
            }
            // A redraw is queued after every gesture so that the viewer's response shows.
            invalidate();
        }

        /** Sends the TAP_ACTION of the complication slot at x, y (surface pixels) when it holds a PendingIntent. */
        public void sendTapAction(int x, int y) {
            for (ComplicationInfo info : document.getComplications()) {
                // Every slot containing the point is checked, so overlapping slots can each fire.
                // The action is read under the slot name plus ".TAP_ACTION", such as
                // "left.TAP_ACTION".
                Object action = info.bounds.contains(x, y)
                        ? complications.getValueByKey(info.name + ".TAP_ACTION").getValue() : null;
                if (action instanceof PendingIntent) {
                    // A cancelled intent is logged, and the loop goes on to the remaining slots.
                    try {
                        ((PendingIntent) action).send();
                    } catch (PendingIntent.CanceledException e) {
                        Log.w(TAG, "tap action of " + info.name + " was canceled");
                    }
                }
            }
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode, long animationDuration) {
            ambient = inAmbientMode;
            // The duration is narrowed from long to int and set through a static method rather
            // than on this viewer.
            WatchfaceViewer.setAnimationDuration((int) animationDuration);
            viewer.setAmbient(inAmbientMode);
            if (inAmbientMode) {
                // The ambient frame is drawn before the layout is sent, while offloading is still
                // false, so drawFrame is not skipped.
                drawFrame();
                // No layout is sent before the face has loaded.
                if (viewer.loaded) {
                    offload.sendLayoutWithCallback(WatchfaceService.this, buildOffloadLayout(), this, handler);
                }
            } else {
                // Leaving ambient clears offloading at once rather than waiting for onOffloadEnd,
                // so the next drawFrame is not skipped.
                offloading = false;
                drawFrame();
            }
            // Re-arms the tick with the period for the new mode: a minute in ambient, a second
            // otherwise.
            scheduleTick();
        }

        /** Data a complication source sends for a slot. */
        public void setComplicationData(int slot, ComplicationData data) {
            // Data is stamped with the clock's current instant and the current ambient flag.
            complications.updateComplication(slot, data, clock.instant(), ambient);
            invalidate();
        }

        /** The user picked another option of a style setting. */
        public void setUserStyle(UserStyleSetting setting, UserStyleSetting.Option option) {
            configuration.pushConfiguration(setting, option);
            invalidate();
        }

        /**
         * The hands (or the digital clock) as bitmaps at angle 0 under one container, each turned by
         * its time field on the co-processor.
         */
        public ContainerNode buildOffloadLayout() {
            ContainerNode root = new ContainerNode();
            List<EffectView> elements = viewer.scene.content.elements;
            boolean analog = viewer.isStyleEnabled("ANALOG");
            // ANALOG takes precedence: with both styles enabled, only the hands are offloaded.
            if (!analog) {
                if (!viewer.isStyleEnabled("DIGITAL")) {
                    Log.w(TAG, "no hands or digital clock to offload");
                    return root;
                }
            }
            // Every element's angle is saved and set to 0 so the bitmaps are rendered unrotated.
            // The saved angles are put back right after rendering, so the on-screen scene keeps
            // its rotation.
            Map<EffectView, Float> angles = new HashMap<>();
            for (EffectView element : elements) {
                angles.put(element, element.properties.values.get("angle"));
                element.properties.values.put("angle", 0f);
            }
            List<ElementImage> images = viewer.scene.content.renderElements(
                    analog ? ANALOG : EnumSet.of(ElementType.DIGITAL_CLOCK));
            for (Map.Entry<EffectView, Float> entry : angles.entrySet()) {
                entry.getKey().properties.values.put("angle", entry.getValue());
            }
            for (ElementImage image : images) {
                // Analog images turn about their pivot by a time binding; digital images use the
                // identity rotation.
                RotationSpec rotation = analog ? new RotationSpec(angleOf(image.type), image.pivot.x, image.pivot.y)
                        : RotationSpec.IDENTITY;
                // Each bitmap is placed at its rect's top-left corner.
                root.children.add(new BitmapNode(image.bitmap, rotation,
                        new TranslationSpec(image.rect.left, image.rect.top)));
            }
            return root;
        }

        /** Degrees from the hand's time field: 30 an hour, 6 a minute. */
        public Binding<Float> angleOf(ElementType type) {
            // Both hour-hand types read the 12-hour field, and every other type, the minute-second
            // hand included, reads minutes. An hour value of 3 gives 90 degrees, and minute 20
            // gives 120.
            boolean hour = type == ElementType.ANALOG_HANDS_HOUR || type == ElementType.ANALOG_HANDS_HOUR_MIN;
            return new DataBinding<Float>(hour ? TimeField.TIME_HOUR12 : TimeField.TIME_MIN)
                    .withMapping(hour ? 30f : 6f, 0f);
        }

        @Override
        public void onLayoutSent() {
            layoutResult = "sent";
            Log.i(TAG, "offload layout sent");
        }

        @Override
        public void onLayoutError(int errorCode, String errorMsg) {
            // layoutResult keeps only the latest outcome, here in the form "error 2: <message>".
            layoutResult = "error " + errorCode + ": " + errorMsg;
            Log.w(TAG, "offload layout refused: " + layoutResult);
        }

        @Override
        public void onOffloadStart() {
            // drawFrame returns early from now on, and the tick is cancelled until onOffloadEnd.
            offloading = true;
            handler.removeCallbacks(tick);
        }

        @Override
        public void onOffloadEnd() {
            offloading = false;
            // The surface shows the face again, and the tick resumes if the face is visible.
            drawFrame();
            scheduleTick();
        }

        @Override
        public void invalidate() {
            // Requests are coalesced: while a draw is queued, further calls do nothing.
            if (!drawPending) {
                drawPending = true;
                handler.post(draw);
            }
        }

        public void drawFrame() {
            // Skips when there is no surface, no viewer, the offload layout is showing, or the
            // face has not loaded.
            if (holder == null || viewer == null || offloading || !viewer.loaded) {
                return;
            }
            Canvas canvas = holder.lockCanvas();
            // lockCanvas can return null when the surface is not ready; the frame is then dropped.
            if (canvas == null) {
                return;
            }
            try {
                // Time is read from clock for each frame, so a zone change shows on the next draw.
                viewer.updateTime(ZonedDateTime.now(clock));
                viewer.draw(canvas);
                frames++;
            } finally {
                // The canvas is posted even if drawing throws, which releases the surface lock.
                holder.unlockCanvasAndPost(canvas);
            }
        }

        /** The next whole second while visible and interactive, the next whole minute in ambient. */
        public void scheduleTick() {
            // Any pending tick is removed first, so repeated calls never stack ticks.
            handler.removeCallbacks(tick);
            if (visible && !offloading) {
                long period = ambient ? 60_000 : 1_000;
                // The delay lands on the next boundary. With 345 ms past the second and a 1000 ms
                // period it is 655 ms; 37,500 ms into a minute in ambient it is 22,500 ms.
                handler.postDelayed(tick, period - clock.millis() % period);
            }
        }
    }
}
