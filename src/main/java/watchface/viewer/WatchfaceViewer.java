/*
 * Drives a watch face document on an Android canvas. The constructor wires an event dispatcher to
 * the settings, time and resource providers. load() builds a Scene from a parsed document and
 * starts every data source, and draw() scales and clips the scene to the canvas and paints it with
 * touch feedback and a dim overlay. pause(), resume(), setAmbient() and destroy() switch the same
 * sources and the frame ticker on or off. updateTime() pushes a new time to the sources, refreshes
 * the cached moon phase cycle when needed, and flushes pending data changes. Most methods return
 * early until a successful load() sets the loaded flag.
 */
package watchface.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Trace;
import android.util.Log;

import app.watch.data.EventDispatcher;
import app.resource.decode.DataId;
import app.resource.decode.DataKind;
import app.resource.decode.DataKindLookup;
import app.resource.decode.DataListener;
import app.resource.decode.DataMarker;
import app.watchface.viewer.data.moon.MoonPhaseSource;
import app.watchface.viewer.data.source.ResourcesProvider;
import app.watchface.viewer.document.DocumentInfo;
import app.watchface.viewer.document.DocumentSize;
import app.watchface.viewer.document.Shape;
import app.watchface.viewer.document.Version;
import app.watchface.model.DrawNode;
import app.watchface.model.EffectView;
import app.watchface.model.ElementBounds;
import app.watchface.model.ElementRenderer;
import app.watchface.model.ElementType;
import app.watchface.model.MatrixVisitor;
import app.watch.animation.FrameTimer;
import app.resource.bitmap.ResourceManager;
import app.watchface.viewer.scene.BitmapFontSet;
import app.watchface.viewer.scene.Clock;
import app.watchface.viewer.scene.Scene;
import app.watchface.viewer.scene.effect.RippleEffect;
import app.watchface.viewer.scene.effect.TouchEffect;
import util.xml.XmlUtils;
import watch.provider.ComplicationProvider;
import watch.provider.ConfigurationProvider;
import watch.provider.DataProvider;
import watch.provider.DefaultDataHandler;
import watchface.viewer.interaction.AmbientTarget;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Stack;

/**
 * Holds one loaded scene at a time; calling load() again pauses the current sources, replaces the
 * scene and resumes them.
 */
public class WatchfaceViewer {

  private static final String TAG = "Watch:Viewer";

  // the document scene displayed by this viewer
  public Scene scene;

  /**
   * Owns every registered data provider plus a default handler; lifecycle methods always walk both
   * the handlers map and defaultHandler, in that order.
   */
  public final EventDispatcher dataManager;
  public final RenderContext renderer;
  public final ComplicationProvider timeProvider;
  public ConfigurationProvider settingsProvider;
  public final Context context;
  public final ViewerCallback callback;

  /**
   * Version constant exposed as a static so callers can read it without an instance.
   */
  public static final Version VERSION = new Version("1.1.2");

  // the size of the document elements drawn on the specified canvas
  public float width = 0.0f;

  /**
   * Kept equal to the last canvas size, so draw() recomputes the scale only when the canvas size
   * changes.
   */
  public float height = 0.0f;

  // the document size as specified in the file
  public DocumentSize size;

  public DocumentInfo documentInfo;

  /**
   * Replaced by the system default whenever the time zone listener sees a different zone, which
   * then forces a time refresh.
   */
  public ZoneId timeZone = ZoneId.systemDefault();

  /**
   * Ratio of canvas pixels to document units; for a 227-unit document on a 454-pixel canvas both
   * are 2. handleTap() divides by them to map touches back into document units.
   */
  public float scaleX = 1.0f, scaleY = 1.0f;

  /**
   * Set only at the end of a successful load(); draw(), handleTap() and the ticker logic do
   * nothing until then.
   */
  public boolean loaded = false;

  public boolean ambient;

  /**
   * When true, draw() clears the canvas to transparent pixels instead of filling it with black.
   */
  public boolean transparentBackground;

  /**
   * Registers the providers that are not null with the dispatcher and subscribes to time zone,
   * device lock and hide information changes. The initial lock and hide values are read at once so
   * the dispatcher state is right before any change event arrives.
   */
  public WatchfaceViewer(Context context,
      ViewerCallback callback,
      ResourcesProvider resourcesProvider,
      ConfigurationProvider settingsProvider, ComplicationProvider timeProvider,
      boolean editorMode,
      LoggingHelper loggingHelper) {

    // A non-editor viewer starts in DEFAULT mode; load() and setAmbient() switch it to AMBIENT.
    this.renderer = new RenderContext(context, callback, editorMode ? RenderContext.Mode.EDITOR
        : ambient ? RenderContext.Mode.AMBIENT : RenderContext.Mode.DEFAULT, timeProvider != null, loggingHelper);
    this.dataManager = new EventDispatcher(context, editorMode, new DataMarker() {});
    this.context = context;
    this.callback = callback;
    this.timeProvider = timeProvider;
    this.settingsProvider = settingsProvider;

    if (settingsProvider != null) {
      this.dataManager.registerHandler(settingsProvider);
    }

    // Editor mode gets no time zone listener, so an editor viewer keeps the zone it started with.
    if (this.renderer.mode != RenderContext.Mode.EDITOR) {
      DataId dataId = DataKindLookup.idOf(DataKind.TIMEZONE);
      DataListener timeZoneListener = (id, data) -> {
        if (!timeZone.equals(ZoneId.systemDefault())) {
          timeZone = ZoneId.systemDefault();
          refreshTime();
        }
      };
      this.dataManager.getProvider(dataId).addListener(dataId, timeZoneListener);
    }

    if (this.timeProvider != null) {
      this.dataManager.registerHandler(timeProvider);
    }

    if (resourcesProvider != null) {
      this.dataManager.registerHandler(resourcesProvider);

      // A locked device drives the dispatcher visibility, and the hide information flag drives its
      // paused state, both as booleans from the resources provider.
      DataId isDeviceLocked = new DataId(ResourcesProvider.Key.IS_DEVICE_LOCKED.id);
      DataListener isDeviceLockedListener = (id, data) -> this.dataManager.setVisible(data.asBoolean());
      this.dataManager.getProvider(isDeviceLocked).addListener(isDeviceLocked, isDeviceLockedListener);

      // read initial values
      boolean isDeviceLockedValue = resourcesProvider.getValue(
          new DataId(ResourcesProvider.Key.IS_DEVICE_LOCKED.id)).asBoolean();
      this.dataManager.setVisible(isDeviceLockedValue);

      DataId hideInformation = new DataId(ResourcesProvider.Key.HIDE_INFORMATION.id);
      DataListener hideInformationListener = (id, data) -> this.dataManager.setPaused(data.asBoolean());
      this.dataManager.getProvider(hideInformation).addListener(hideInformation, hideInformationListener);

      boolean hideInfo = resourcesProvider.getValue(
          new DataId(ResourcesProvider.Key.HIDE_INFORMATION.id)).asBoolean();
      this.dataManager.setPaused(hideInfo);
    }

    // Handed to the renderer last, after all providers are registered, so the renderer sees the
    // complete dispatcher.
    this.renderer.dataManager = dataManager;
  }

  /**
   * Call it to release watchface imagery resource e.g when service get destroyed
   */
  public void destroy() {
    // Every registered source and then the default handler are reset before the ticker is torn
    // down.
    for (DataProvider source : this.dataManager.handlers.values()) {
      source.reset();
    }
    this.dataManager.defaultHandler.reset();

    // Cancel second tick and ambient refresh
    if (loaded) {
      // The ticker is stopped and its callbacks cleared only after a load, so a viewer that was
      // never loaded skips this part.
      FrameTimer ticker = this.renderer.ticker;
      ticker.ticker.stop();
      ticker.callbacks.clear();
      ticker.ticker = null;
      ticker.running = false;
      this.renderer.setTicking(false);
    }
    // The bitmap cache is static and shared, so eviction affects every viewer in the process.
    ResourceManager.bitmapCache.evictAll();
  }

  /**
   * We should stop any updates on data here
   */
  public void pause() {
    Log.i(TAG, "pause");
    // Data sources are paused even before a load, whereas ticking is switched off only once
    // loaded.
    for (DataProvider source : this.dataManager.handlers.values()) {
      source.pause();
    }
    this.dataManager.defaultHandler.pause();

    if (loaded) {
      renderer.setTicking(false);
    }
  }

  /**
   * Resume playing if needed
   */
  public void resume() {
    Log.i(TAG, "resume");
    for (DataProvider source : this.dataManager.handlers.values()) {
      source.resume();
    }
    this.dataManager.defaultHandler.resume();
    if (loaded) {
      // Ticking restarts only outside ambient mode; in ambient the display is driven by explicit
      // updateTime() calls instead.
      renderer.setTicking(!ambient);
    }
  }

  /**
   * support for dummy data
   */
  public void setDummyEnabled(boolean enabled) {
    DefaultDataHandler primaryDataManager = this.dataManager.defaultHandler;
    // A refresh happens only when the flag actually changes, so repeated calls with the same value
    // cost nothing.
    if (primaryDataManager.dummyEnabled != enabled) {
      primaryDataManager.dummyEnabled = enabled;
      primaryDataManager.refresh();
    }
  }

  /**
   * Draws nothing before load(). Steps run in a fixed order: rescale, clip, background, scene
   * nodes, touch feedback and finally the dim overlay.
   */
  public void draw(Canvas canvas) {
    // wait until the document has been fully loaded
    if (!loaded) {
      return;
    }

    // Rescaling pushes the new factors into the scene, every renderer and every renderer's bounds,
    // so hit testing and drawing use matching scales.
    if (this.width != canvas.getWidth() || this.height != canvas.getHeight()) {
      this.width = canvas.getWidth();
      this.height = canvas.getHeight();
      // For example, a 400x400 canvas showing a 200x200 document gives scaleX and scaleY of 2.
      this.scaleX = this.width / size.width;
      this.scaleY = this.height / size.height;
      this.scene.scaleX = this.scaleX;
      this.scene.scaleY = this.scaleY;
      for (ElementRenderer layer : this.scene.renderers) {
        layer.scaleX = this.scaleX;
        layer.scaleY = this.scaleY;
        layer.bounds.setScale(this.scaleX, this.scaleY);
      }
    }

    if (!this.size.rectangular) {
      // Only a CIRCLE shape of a non-rectangular document is clipped. The circle radius uses the
      // scaled height, so a non-square canvas gets a circle that fits the height.
      if (this.size.shape == Shape.CIRCLE) {
        Path clip = new Path();
        float scaledWidth = this.size.width * this.scaleX;
        float scaledHeight = this.size.height * this.scaleY;
        clip.addCircle(scaledWidth / 2, scaledHeight / 2, scaledHeight / 2, Path.Direction.CCW);
        canvas.clipPath(clip);
      }
    }

    // CLEAR mode wipes the pixels to fully transparent, whereas drawColor with black paints an
    // opaque background.
    if (transparentBackground) {
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    } else {
      canvas.drawColor(Color.BLACK);
    }

    // Only nodes that report isActive are passed to drawNode, walking from the scene root bounds.
    this.scene.content.bounds.visit(element -> ElementRenderer.drawNode(canvas, element), DrawNode::isActive);

    // touch feedback drawn on top of the scene while its animation runs
    if (this.scene.touchFeedback) {
      TouchEffect effect = this.scene.touchEffect;
      if (effect instanceof RippleEffect) {
        RenderContext renderContext = this.scene.renderContext;
        if (renderContext.touchEffectsEnabled && !renderContext.dimmed
            && renderContext.mode.equals(RenderContext.Mode.DEFAULT)) {
          RippleEffect ripple = (RippleEffect) this.scene.touchEffect;
          if (ripple.pressAnimator.isRunning() || ripple.releaseAnimator.isRunning()) {
            canvas.save();
            if (ripple.style == TouchEffect.Style.NORMAL) {
              canvas.drawCircle(ripple.x * ripple.scaleX, ripple.y * ripple.scaleY, ripple.radius, ripple.paint);
            } else if (ripple.style == TouchEffect.Style.RIPPLE) {
              Rect bounds = ripple.view.getBounds();
              Path clip = new Path();
              canvas.setMatrix(ripple.view.worldMatrix);
              clip.addCircle(bounds.width() / 2.0f, bounds.height() / 2.0f, ripple.clipDiameter / 2.0f,
                  Path.Direction.CW);
              canvas.clipPath(clip);
              canvas.setMatrix(new Matrix());
              canvas.drawCircle(ripple.x * ripple.scaleX, ripple.y * ripple.scaleY, ripple.radius, ripple.paint);
            }
            canvas.restore();
          }
        }
      }
    }

    // A translucent black layer drawn after everything else, so it darkens the scene and any
    // ripple alike.
    if (this.renderer.dimmed) {
      canvas.drawColor(0x26000000, PorterDuff.Mode.SRC_OVER);
    }
  }


  /**
   * Any style string other than "DIGITAL" is treated as analog and checked against the four analog
   * hand types.
   */
  public boolean isStyleEnabled(String style) {
    EnumSet<ElementType> types = style.equals("DIGITAL") ?
        EnumSet.of(ElementType.DIGITAL_CLOCK) :
        EnumSet.of(
            ElementType.ANALOG_HANDS_HOUR,
            ElementType.ANALOG_HANDS_HOUR_MIN,
            ElementType.ANALOG_HANDS_MIN,
            ElementType.ANALOG_HANDS_MIN_SEC
        );
    return scene.content.collectPair(types);
  }

  /**
   * Maps the touch event to a gesture, converts the pixel position into document units, hit-tests
   * the scene tree and then starts or ends the ripple on the element that was hit.
   */
  public void handleTap(TouchEvent event, float x, float y) {
    if (!loaded) {
      return;
    }

    GestureType gesture;
    switch (event) {
      case PRESS:
        gesture = GestureType.TOUCH_PRESS;
        break;

      case RELEASE:
        gesture = GestureType.TOUCH_RELEASE;
        break;

      case TAP:
        gesture = GestureType.TAP;
        break;

      case DOUBLE_TAP:
        gesture = GestureType.DOUBLE_TAP;
        break;

      default:
        gesture = GestureType.NONE;
        break;
    }

    // Dividing by the scale converts canvas pixels to document units; x=300 with scaleX=2 gives
    // sceneX=150, truncated by the int cast.
    int sceneX = (int) (x / this.scaleX);
    int sceneY = (int) (y / this.scaleY);
    ElementBounds root = scene.content.bounds;
    // Cleared first so only an element hit during this traversal is read afterwards.
    root.hitElement = null;
    GestureType touchType = gesture;
    MatrixVisitor visitor = (element, matrix) -> root.hitTest(sceneX, sceneY, touchType, element, matrix);
    Stack<Matrix> matrices = new Stack<>();
    // The matrix stack starts with an identity matrix for the root, and visitWithMatrix descends
    // only into elements that isHittable accepts.
    matrices.push(new Matrix());
    root.visitWithMatrix(visitor, element -> root.isHittable(element), matrices);

    EffectView touched = root.hitElement;
    if (scene.touchFeedback && touched != null) {
      if (gesture == GestureType.TOUCH_PRESS) {
        // Bounds are integers, so the difference test under 1 means width and height are equal.
        Rect bounds = touched.getBounds();
        // square elements get a ripple, the others the normal effect
        boolean square = Math.abs(bounds.width() - bounds.height()) < 1;
        scene.touchEffect = new RippleEffect(square ? TouchEffect.Style.RIPPLE : TouchEffect.Style.NORMAL,
            touched, sceneX, sceneY, scene.renderContext.touchEffectColor);
        TouchEffect effect = scene.touchEffect;
        effect.scaleX = scene.scaleX;
        effect.scaleY = scene.scaleY;
        // The scene listens to the effect, and the press animator starts right away; draw() shows
        // the ripple while either animator runs.
        effect.listeners.add(scene);
        ((RippleEffect) scene.touchEffect).pressAnimator.start();
      } else if (gesture == GestureType.TOUCH_RELEASE) {
        // A release starts the release animator on whatever effect the last press created; without
        // a prior press there is none and nothing happens.
        TouchEffect effect = scene.touchEffect;
        if (effect != null) {
          ((RippleEffect) effect).releaseAnimator.start();
        }
      }
    }
  }

  /**
   * Loading order matters: resources and fonts are set before the Scene is built, applyAmbient()
   * needs that scene, and loaded is set before resume() because resume() checks it.
   */
  public void load(WatchfaceDocument document, boolean ambient, LoadMode type) {
    Trace.beginSection(WatchfaceViewer.class.getSimpleName() + "::load");

    if (!document.valid) {
      Log.w(TAG, "load: document isn't valid");
      Trace.endSection();
      return;
    }

    // release previous data if needed
    boolean reloading = loaded;
    // The flag is captured before pausing so a reload can resume the sources once the new scene is
    // ready.
    if (loaded) {
      pause();
    }

    long startTime = System.currentTimeMillis();
    this.ambient = ambient;

    // load the resources that belong to the document
    ResourceManager resources = document.resources;
    this.renderer.resources = resources;

    // get the fonts from the document
    if (document.bitmapFonts == null) {
      // Font and scene nodes are looked up once and cached on the document, so later loads of the
      // same document reuse them.
      document.bitmapFonts = XmlUtils.getChildren(document.root, "BitmapFonts");
    }
    this.renderer.fontLoader = new BitmapFontSet(document.bitmapFonts, resources);

    // get the size
    this.size = document.getSize();
    // The width and height are set to document units here, and the scale to the 1 they give, so
    // the first draw() call with a differently sized canvas recomputes the scale.
    this.width = this.size.width;
    this.height = this.size.height;
    this.scaleX = this.scaleY = 1.0f;
    this.renderer.resolution = this.size.resolution;

    // get the document info
    this.documentInfo = document.info;

    // create the clock when a time or settings provider is present
    if ((timeProvider != null || settingsProvider != null) && document.getClockNodes().size() > 0) {
      // Created only when a time or settings provider exists and the document has clock nodes;
      // otherwise the renderer clock is left as it was.
      this.renderer.clock = new Clock(this.renderer);
    }

    if (document.scene == null) {
      document.scene = XmlUtils.getChildren(document.root, "Scene");
    }

    // load the scene
    scene = new Scene(renderer, document.scene, size.width, size.height);
    // Called after the scene exists, since it walks the new scene tree.
    applyAmbient();


    // All sources start updating before the dispatcher is told the ambient state.
    for (DataProvider source : this.dataManager.handlers.values()) {
      source.startUpdates();
    }
    this.dataManager.defaultHandler.startUpdates();
    this.dataManager.setEnabled(ambient);
    if (ambient) {
      // In ambient mode the ticker does not run, so the current time is pushed once right away.
      updateTime(ZonedDateTime.now());
    }

    // Set before resume() so that resume() restarts ticking on a reload.
    this.loaded = true;
    if (reloading) {
      resume();
    }
    this.callback.invalidate();

    Log.i(TAG, String.format("loading time(%s): %d", document.name,
        System.currentTimeMillis() - startTime));
    Trace.endSection();
  }

  public static void setAnimationDuration(int duration) {
    EffectView.animationDuration = duration;
  }

  /**
   * Switches ambient mode after load: the dispatcher, the render mode and every node follow; animations
   * and the frame ticker stop in ambient.
   */
  public void setAmbient(boolean ambient) {
    // The field and dispatcher follow even before a load, but a later load() overwrites the field
    // with its own argument.
    this.ambient = ambient;
    this.dataManager.setEnabled(ambient);
    if (!loaded) {
      return;
    }
    // Looping and ticking are both the inverse of ambient, so leaving ambient restarts animations
    // and the frame ticker together.
    applyAmbient();
    this.renderer.setLooping(!ambient);
    this.renderer.setTicking(!ambient);
    this.callback.invalidate();
  }

  /**
   * Editor mode is kept as it is; other modes become AMBIENT or DEFAULT. Every node in the tree is
   * visited, and each AmbientTarget receives the flag.
   */
  public void applyAmbient() {
    if (this.renderer.mode != RenderContext.Mode.EDITOR) {
      this.renderer.mode = ambient ? RenderContext.Mode.AMBIENT : RenderContext.Mode.DEFAULT;
    }
    scene.content.bounds.visit(n -> {
      if (n instanceof AmbientTarget) {
        ((AmbientTarget) n).setAmbient(ambient);
      }
      return true;
    }, n -> true);
  }

  /**
   * Pushes the time to the time provider, the dispatcher and the default handler clock, recomputes
   * the moon phase when its cycle is stale, then flushes pending data changes.
   */
  public void updateTime(ZonedDateTime time) {
    if (null == dataManager) {
      return;
    }

    if (timeProvider != null) {
      // The false argument is passed on as is; the time provider refreshes from the instant, not
      // the zoned time.
      timeProvider.refreshTimeDependent(time.toInstant(), false);
    }

    this.dataManager.updateTime = time;

    // The default handler clock supplies the epoch seconds used for all moon phase checks below.
    DefaultDataHandler primarySource = this.dataManager.defaultHandler;
    primarySource.clock.setTime(time);
    MoonPhaseSource moonPhase = primarySource.moonPhase;
    double now = primarySource.clock.getEpochSeconds();
    if (moonPhase.isEnabled()) {
      double[] phaseTimes = moonPhase.phaseTimes;
      // phaseTimes holds five ascending instants bounding four quarters of one lunar cycle; a time
      // outside the first and last forces a full recompute.
      boolean outOfRange = now < phaseTimes[0] || now > phaseTimes[4];
      // within the known cycle the update is skipped for ten minutes
      boolean recentlyUpdated = now > moonPhase.lastUpdate && now < moonPhase.lastUpdate + 600.0;
      // A recompute of the five instants happens only when out of range, while the age and name
      // below are refreshed whenever the ten minute window has passed.
      if (outOfRange || !recentlyUpdated) {
        if (outOfRange) {
          Log.i("Watch:Moonphase", "update moon phase value");
          // approximate lunation number counted from the year 2000
          double lunation = (now / 86400.0 - 10958.0) / 36525.0 * 1236.85;
          // If this anchor lies before now it becomes the cycle start and the later instants are
          // filled forward with direction 1; otherwise it becomes the cycle end and the earlier
          // ones are filled backward with direction -1.
          double anchor = moonPhase.phaseTime(lunation, 0, 1);
          if (anchor < now) {
            moonPhase.phaseTimes[0] = anchor;
            moonPhase.phaseTimes[1] = moonPhase.phaseTime(lunation, 1, 1);
            moonPhase.phaseTimes[2] = moonPhase.phaseTime(lunation, 2, 1);
            moonPhase.phaseTimes[3] = moonPhase.phaseTime(lunation, 3, 1);
            moonPhase.phaseTimes[4] = moonPhase.phaseTime(lunation, 4, 1);
          } else {
            moonPhase.phaseTimes[4] = anchor;
            moonPhase.phaseTimes[3] = moonPhase.phaseTime(lunation, 1, -1);
            moonPhase.phaseTimes[2] = moonPhase.phaseTime(lunation, 2, -1);
            moonPhase.phaseTimes[1] = moonPhase.phaseTime(lunation, 3, -1);
            moonPhase.phaseTimes[0] = moonPhase.phaseTime(lunation, 4, -1);
          }
        }

        // The position change is always reported; the type changes are added only when the phase
        // index changes.
        List<DataKind> changes = new ArrayList<>();
        changes.add(DataKind.MOONPHASE_POSITION);
        moonPhase.lastUpdate = now;
        double[] times = moonPhase.phaseTimes;

        // find the quarter of the cycle that contains the current time
        double segmentStart;
        double segmentEnd;
        // The default of 2 covers the third branch, between times[2] and times[3], which does not
        // set the quarter itself.
        int quarter = 2;
        if (now < times[0]) {
          Log.e("Watch:Moonphase", "Moonphase timestamp value is error!!");
          // Before the cycle start, a segment as long as the last quarter and ending at times[0]
          // is used as quarter 3.
          segmentStart = times[0] - times[4] + times[3];
          segmentEnd = times[0];
          quarter = 3;
        } else if (now < times[1]) {
          segmentStart = times[0];
          segmentEnd = times[1];
          quarter = 0;
        } else if (now < times[2]) {
          segmentStart = times[1];
          segmentEnd = times[2];
          quarter = 1;
        } else if (now < times[3]) {
          segmentStart = times[2];
          segmentEnd = times[3];
        } else if (now < times[4]) {
          segmentStart = times[3];
          segmentEnd = times[4];
          quarter = 3;
        } else {
          Log.e("Watch:Moonphase", "Moonphase timestamp value is error!!");
          // After the cycle end, a segment as long as the first quarter and starting at times[4]
          // is used as quarter 0.
          segmentStart = times[4];
          segmentEnd = times[4] + times[1] - times[0];
          quarter = 0;
        }

        // Age runs from 0 to 28, seven units per quarter; halfway between times[1] and times[2]
        // gives 0.5*7 + 1*7 = 10.5.
        double age = (now - segmentStart) / (segmentEnd - segmentStart) * 7.0 + quarter * 7.0;
        String phaseName;
        int phaseIndex;
        // Each named point phase covers one unit centred on 0, 7, 14, 21 or 28; an age of 10.5
        // falls below 13.5 and becomes Waxing Gibbous with index 3.
        if (age < 0.5) {
          phaseName = "New Moon";
          phaseIndex = 0;
        } else if (age < 6.5) {
          phaseName = "Evening Crescent";
          phaseIndex = 1;
        } else if (age < 7.5) {
          phaseName = "First Quarter";
          phaseIndex = 2;
        } else if (age < 13.5) {
          phaseName = "Waxing Gibbous";
          phaseIndex = 3;
        } else if (age < 14.5) {
          phaseName = "Full Moon";
          phaseIndex = 4;
        } else if (age < 20.5) {
          phaseIndex = 5;
          phaseName = "Waning Gibbous";
        } else if (age < 21.5) {
          phaseIndex = 6;
          phaseName = "Last Quarter";
        } else if (age < 27.5) {
          phaseIndex = 7;
          phaseName = "Morning Crescent";
        } else {
          phaseName = "New Moon";
          phaseIndex = 0;
        }

        moonPhase.age = age;
        // The age is stored on every update, but the name and index only when the index changes,
        // which keeps the type notifications to real changes.
        if (moonPhase.phaseIndex != phaseIndex) {
          moonPhase.phaseName = phaseName;
          moonPhase.phaseIndex = phaseIndex;
          changes.add(DataKind.MOONPHASE_TYPE);
          changes.add(DataKind.MOONPHASE_TYPE_STRING);
        }
        moonPhase.callback.notifyChanged(changes);
      }
    }

    primarySource = this.dataManager.defaultHandler;
    // Pending changes are flushed only when the default handler is active and has pending sources,
    // covering every handler and then the default one.
    if (primarySource.active && !primarySource.pendingSources.isEmpty()) {
      Log.i("Watch:DataManager", "flush pending changes");
      for (DataProvider source : this.dataManager.handlers.values()) {
        source.flushPending();
      }
      this.dataManager.defaultHandler.flushPending();
    }
  }

  /**
   * The 5-pixel stroke is centred on its path, so each shape is pulled in by half the stroke to
   * keep the outline inside the bounds.
   */
  public void drawHighlight(Canvas canvas, Rect bounds, int color, Shape mask) {
    Paint debug = new Paint(Paint.ANTI_ALIAS_FLAG);
    debug.setStyle(Paint.Style.STROKE);
    debug.setColor(color);
    debug.setStrokeWidth(5.0f);

    int width = bounds.width();
    int height = bounds.height();

    if (mask == Shape.CIRCLE) {
      // For a width of 100 the radius is 47.5, so the outer edge of the stroke reaches exactly 50.
      canvas.drawCircle(width / 2.0f, height / 2.0f, (width - 5.0f) / 2, debug);
    } else {
      // Corner radius is a fifth of the shorter side; 100x80 bounds give corners of 16.
      float r = Math.min(width, height) / 5.0f;
      RectF rbox = new RectF(bounds);
      // Insetting by 2.5, half the stroke width, keeps the rounded rectangle's stroke within the
      // bounds.
      rbox.inset(2.5f, 2.5f);
      canvas.drawRoundRect(rbox, r, r, debug);
    }
  }

  public void setDebugRectEnabled(boolean enabled) {
    EffectView.debugDraw = enabled;
    if (callback != null) {
      callback.invalidate();
    }
  }

  /**
   * Also called by the time zone listener after the zone field has been replaced.
   */
  public void refreshTime() {
    updateTime(ZonedDateTime.now());
  }

  /**
   * Passed to load(), which accepts it but chooses no different behaviour by it.
   */
  public enum LoadMode {DEFAULT, ON_DEMAND}

  /**
   * Raw touch events from the host; handleTap() maps each one to a gesture type.
   */
  public enum TouchEvent {
    PRESS,
    RELEASE,
    TAP,
    DOUBLE_TAP
  }

  /**
   * Keeps the instant's UTC time of day, forces day 28 and takes month and year from the current
   * date.
   */
  public static ZonedDateTime buildDateFromInstant(Instant instant) {
    ZonedDateTime now = ZonedDateTime.now();

    // Day 28 is set first because it exists in every month, so the following month and year
    // changes never need to adjust the day.
    return ZonedDateTime.ofInstant(instant, ZoneId.of("UTC"))
        .withDayOfMonth(28)
        .withMonth(now.getMonthValue())
        .withYear(now.getYear());
  }
}
