/*
 * Renderable node whose position, size, rotation, scale and alpha are named float properties, with
 * derived values cached in fields. drawElement updates these caches in a fixed order (matrix,
 * world matrix, inherited alpha, paint alpha) and then calls the subclass's drawContent. Each
 * cache reads the same cache on the container (the nearest renderable ancestor), so a container
 * has to be updated before the nodes inside it. setValue clamps alpha values, marks the node
 * invalidated and asks for a redraw. setAmbient switches between the normal and ambient alpha,
 * tweening between them when animationDuration is positive.
 */
package app.watchface.model;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import app.effects.BaseEffect;
import app.effects.EffectHost;
import app.resource.decode.IcuData;
import app.ui.tween.FloatProperty;
import app.ui.tween.PropertyMap;

import util.format.FormatChars;

import watchface.viewer.interaction.AmbientTarget;
import watchface.viewer.interaction.actions.AnimationHost;
import watchface.viewer.interaction.actions.EventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A renderable layer in the rect.
 */
public abstract class EffectView extends DrawNode implements FloatProperty, EffectHost, AnimationHost, AmbientTarget {
  // Parameters
  public static boolean debugDraw = false;
  /**
   * Size from the first setBounds, used as the divisor for unitScale. The default of 1 keeps
   * unitScale finite before setBounds.
   */
  public int baseWidth = 1, baseHeight = 1; // Effect dimensions
  /**
   * Shared by every instance; 0 turns off the ambient alpha tween.
   */
  public static int animationDuration = 0;

  public PropertyStore properties;
  /**
   * Set by the first setBounds, after which base size and pivot units stay fixed.
   */
  public boolean initialized;
  public static class PropertyStore extends PropertyMap {}

  // Caches of intermediate results
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  /**
   * Container's combined scale, copied from it in updateMatrix and also used by getBounds.
   */
  public final PointF scale = new PointF(1.0f, 1.0f);
  /**
   * Current size divided by base size.
   */
  public final PointF unitScale = new PointF(1.0f, 1.0f);
  /**
   * Transform relative to the container. worldMatrix applies this first and then the container's
   * world matrix.
   */
  public final Matrix localMatrix = new Matrix();
  public final Matrix worldMatrix = new Matrix();
  /**
   * Container's effective alpha, on the same 0–255 scale as alpha.
   */
  public float parentAlpha = 255.0f;
  public boolean ambientMode;
  /**
   * Null for a node with no renderable ancestor. updateVisibility, updateMatrix, updateWorldMatrix
   * and updateAlpha read it, so such a root must override them.
   */
  public final EffectView container;
  public ArrayList<BaseEffect> filters;
  public final List<EventListener> eventListeners = new ArrayList<>();
  /**
   * Reset on every applyFilters call and built up by the filters in list order.
   */
  public final ColorMatrix colorMatrix;
  /**
   * Picked on the first debug draw and reused after that, so each node keeps one outline color.
   */
  public Integer debugColor;
  public IcuData animator;
  public ElementType type;

  // Cache of effects filter
  public boolean invalidated;
  /**
   * Created, resized and cleared by setBufferSize.
   */
  public Canvas offscreenCanvas = null;
  public Bitmap offscreenBitmap = null;

  // Effects input
  public boolean hasBitmap;

  public EffectView(final DrawNode parent) {
    super(parent);
    hasBitmap = false;

    offscreenCanvas = null;
    offscreenBitmap = null;
    invalidated = true;
    initialized = false;
    ambientMode = false;
    ambientVisible = true;
    animator = null;
    type = ElementType.UNKNOWN;
    colorMatrix = new ColorMatrix();
    // Nearest renderable ancestor
    DrawNode pEffectView = parent;
    // Skips non-renderable ancestors. The cast relies on every node that reports isRenderable
    // being an EffectView.
    while (pEffectView != null && !pEffectView.isRenderable()) {
      pEffectView = pEffectView.parent;
    }
    this.container = (EffectView) pEffectView;

    // Define default property values
    properties = new PropertyStore();
    properties.values.put("x", 0.0f);
    properties.values.put("y", 0.0f);
    properties.values.put("width", 0.0f);
    properties.values.put("height", 0.0f);
    properties.values.put("angle", 0.0f);
    // Pivots start as fractions of the size; the first setBounds turns them into units.
    properties.values.put("pivotX", 0.5f);
    properties.values.put("pivotY", 0.5f);

    // Both alphas use the 0–255 scale; alphaAmbient replaces alpha in ambient mode.
    properties.values.put("alpha", 255.0f);
    properties.values.put("alphaAmbient", 255.0f);
    properties.values.put("scaleX", 1.0f);
    properties.values.put("scaleY", 1.0f);

    // The gyro keys combine with their base values in updateMatrix and getEffectiveAlpha; their
    // defaults change nothing.
    properties.values.put("gyroX", 0.0f);
    properties.values.put("gyroY", 0.0f);
    properties.values.put("gyroScaleX", 1.0f);
    properties.values.put("gyroScaleY", 1.0f);
    properties.values.put("gyroAngle", 0.0f);
    properties.values.put("gyroAlpha", 255.0f);
    filters = new ArrayList<>();
  }

  @Override
  public boolean isRenderable() {
    return true;
  }

  // Apply color transforms from the filters, if there are any
  public void applyFilters(final Matrix matrix) {
    // Resetting here keeps the color matrix from growing across frames. The offscreen buffer has
    // to exist already, so setBufferSize must run first.
    colorMatrix.reset();
    for (BaseEffect f : filters) {
      // Each filter gets this node's current combined scale before it draws.
      f.scale.set(getScale());
      f.drawEffect(offscreenCanvas, offscreenBitmap, matrix, colorMatrix);
    }
    if (paint != null) paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
  }

  @Override
  public float getValue(String key) {
    return properties.values.get(key);
  }

  public boolean ambientVisible;
  public void updateVisibility(boolean container) {
    // For example, with alphaAmbient 0 and a visible container, the result is false unless the
    // container flag is true. It is always false when the container is not ambient-visible.
    ambientVisible = this.container.ambientVisible && ((properties.values.get("alphaAmbient") > 0.0f) || container);
  }

  public float getEffectiveAlpha() {
    final float alphaNode = (properties.values.get("gyroAlpha") / 255.0f);
    // The result is gyroAlpha/255 × parentAlpha × alpha/255, or alphaAmbient in ambient mode. For
    // example, parentAlpha 128, alpha 128 and gyroAlpha 255 give 64.25.
    return ambientMode ? alphaNode * parentAlpha * properties.values.get("alphaAmbient") / 255.0f : alphaNode * parentAlpha * properties.values.get("alpha") / 255.0f;
  }

  public Rect getBounds() {
    // Position is taken as stored, while size is multiplied by the container scale from the last
    // updateMatrix; for example, width 100 at scale 1.5 gives 150.
    final int left = Math.round(properties.values.get("x"));
    final int top = Math.round(properties.values.get("y"));
    final int width = Math.round(properties.values.get("width") * scale.x);
    final int height = Math.round(properties.values.get("height") * scale.y);
    return new Rect(left, top, left + width, top + height);
  }

  /**
   * Calculate matrix change from current properties
   */
  public void updateMatrix() {
    scale.set(container.getScale());
    // Before setBounds this is 0, since width is 0 and baseWidth is 1.
    unitScale.set(properties.values.get("width") / baseWidth, properties.values.get("height") / baseHeight);
    final PointF s = getScale();
    // The pivot is in units of the base size, so it is multiplied by the full scale. For example,
    // pivotX 50 with container scale 2 and unitScale 1 gives 100.
    final float px = properties.values.get("pivotX") * s.x;
    final float py = properties.values.get("pivotY") * s.y;
    localMatrix.reset();
    localMatrix.setTranslate(properties.values.get("x") * scale.x, properties.values.get("y") * scale.y);

    // Each pre operation applies to points before the ones set up earlier. A point is therefore
    // scaled by the gyro scale, then by scaleX/scaleY, then rotated by gyroAngle, then by angle,
    // all about the pivot; it is then moved by the gyro offset and finally by the scaled x and y.
    localMatrix.preTranslate(properties.values.get("gyroX"), properties.values.get("gyroY"));
    localMatrix.preRotate(properties.values.get("angle"), px, py);
    localMatrix.preRotate(properties.values.get("gyroAngle"), px, py);
    localMatrix.preScale(properties.values.get("scaleX"), properties.values.get("scaleY"), px, py);
    localMatrix.preScale(properties.values.get("gyroScaleX"), properties.values.get("gyroScaleY"), px, py);
  }

  public void updateWorldMatrix() {
    worldMatrix.set(localMatrix);
    // Needs the container's worldMatrix from this same frame.
    worldMatrix.postConcat(container.worldMatrix);
  }

  public void updateAlpha() {
    // Reads the container's current parentAlpha, so containers must update first.
    parentAlpha = container.getEffectiveAlpha();
  }

  public void applyPaintAlpha() {
    // The cast truncates; for example, 64.25 becomes 64.
    paint.setAlpha((int) getEffectiveAlpha());
  }

  // Each view needs a redraw function
  public abstract boolean drawContent(final Canvas canvas);

  @Override
  public void setAmbient(final boolean ambient) {
    // Nothing happens unless the mode actually changes.
    if (this.ambientMode != ambient) {
      if (animationDuration > 0) {
        final float alpha = properties.values.get("alpha");
        final float alphaAmbient = properties.values.get("alphaAmbient");
        if (alpha != alphaAmbient) {
          // The tween drives the alpha of the mode being entered, starting from the other mode's
          // value and ending at its own. For example, with alpha 255 and alphaAmbient 100,
          // entering ambient moves alphaAmbient from 255 down to 100, with each step going through
          // setValue.
          final ValueAnimator va = ambient ? ValueAnimator.ofFloat(alpha, alphaAmbient) : ValueAnimator.ofFloat(alphaAmbient, alpha);
          va.setDuration(animationDuration);
          va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
              EffectView.this.setValue(ambient ? "alphaAmbient" : "alpha", (float) animation.getAnimatedValue());
            }
          });
          va.start();
        }
      }
      // The flag flips at once, so the tweened property is read from the first frame on.
      this.ambientMode = ambient;
    }
  }

  // Draw the current watchface element on canvas
  public final boolean drawElement(final Canvas canvas) {
    final Rect bounds = getBounds();
    // Empty or negative bounds skip all updates and drawing, and the method returns false.
    if (bounds.width() > 0 && bounds.height() > 0) {
      updateMatrix();
      updateWorldMatrix();
      updateAlpha();
      applyPaintAlpha();
      final boolean result = drawContent(canvas);
      if (debugDraw) {
        final String name = this.name;
        final Matrix matrix = this.worldMatrix;
        final Rect position = this.getBounds();
        final int color = debugColor != null ? debugColor : (debugColor = FormatChars.makeColor(0xff));
        final Paint outlinePaint = new Paint();
        outlinePaint.setColor(color);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(1);

        // Each corner of the bounds is moved into place as a translation and mapped by
        // worldMatrix, so the outline follows rotation and scale. The label, by contrast, sits at
        // the untransformed bottom-left.
        final Point keypoints[] = new Point[4];
        float values[] = new float[9];
        matrix.getValues(values);
        keypoints[0] = new Point((int) values[Matrix.MTRANS_X], (int) values[Matrix.MTRANS_Y]);

        Matrix corner = new Matrix();
        corner.setTranslate(position.width(), 0);
        corner.postConcat(matrix);
        corner.getValues(values);
        keypoints[1] = new Point((int) values[Matrix.MTRANS_X], (int) values[Matrix.MTRANS_Y]);

        corner = new Matrix();
        corner.setTranslate(position.width(), position.height());
        corner.postConcat(matrix);
        corner.getValues(values);
        keypoints[2] = new Point((int) values[Matrix.MTRANS_X], (int) values[Matrix.MTRANS_Y]);

        corner = new Matrix();
        corner.setTranslate(0, position.height());
        corner.postConcat(matrix);
        corner.getValues(values);
        keypoints[3] = new Point((int) values[Matrix.MTRANS_X], (int) values[Matrix.MTRANS_Y]);
        Path outline = new Path();
        outline.moveTo(keypoints[0].x, keypoints[0].y);
        outline.lineTo(keypoints[1].x, keypoints[1].y);
        outline.lineTo(keypoints[2].x, keypoints[2].y);
        outline.lineTo(keypoints[3].x, keypoints[3].y);
        outline.close();
        canvas.drawPath(outline, outlinePaint);

        if (name != null && !name.isEmpty()) {
          canvas.drawText(name, position.left, position.bottom, outlinePaint);
        }
      }
      return result;
    }
    return false;
  }

  @Override
  public void setValue(final String key, float value) {
    // The three alpha keys are clamped to 0–255 (300 becomes 255, −5 becomes 0), and the paint
    // alpha is updated at once.
    if ("alpha".equals(key) || "alphaAmbient".equals(key) || "gyroAlpha".equals(key)) {
      properties.values.put(key, value = FormatChars.clamp(value, 0.0f, (float) 0xff));
      applyPaintAlpha();
    } else {
      properties.values.put(key, value);
    }
    // Every key marks the node invalidated and asks for a redraw, which happens only if the node
    // is active.
    invalidated = true;
    notifyCallback();
  }

  public void setBounds(final int x, final int y, final int width, final int height) {
    // Later calls change only the current size, so unitScale becomes current/base. For example,
    // 100x50 first and 200x50 later give 2 and 1. The first call turns the pivot's fractions
    // into units, so the default pivot is the centre.
    if (!initialized) {
      initialized = true;
      baseWidth = width;
      baseHeight = height;
      properties.values.put("x", (float) x);
      properties.values.put("y", (float) y);
      properties.values.put("width", (float) width);
      properties.values.put("height", (float) height);
      final float px = properties.values.get("pivotX");
      final float py = properties.values.get("pivotY");
      properties.values.put("pivotX", px * width);
      properties.values.put("pivotY", py * height);
    }
    // The pivot stays in units of the first size. With a 100×50 base it is 50,25, and after a
    // resize to 200×50 updateMatrix places it at 100,25, keeping it centred.
    properties.values.put("x", (float) x);
    properties.values.put("y", (float) y);
    properties.values.put("width", (float) width);
    properties.values.put("height", (float) height);

  }

  /**
   * Writes the map directly, so unlike setValue it neither marks the node invalidated nor asks for
   * a redraw.
   */
  public void setScale(final float w, final float h) {
    properties.values.put("scaleX", w);
    properties.values.put("scaleY", h);
  }

  /**
   * A new bitmap is made only when the size changes, and the old one is recycled first. Any
   * existing buffer is cleared on every call. A width or height of 0 or less does nothing and
   * keeps the old buffer.
   */
  public void setBufferSize(final int width, final int height) {
    if (width > 0 && height > 0) {
      if (offscreenCanvas == null || offscreenCanvas.getWidth() != width || offscreenCanvas.getHeight() != height) {
        if (offscreenBitmap != null) {
          offscreenBitmap.recycle();
        }
        offscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        offscreenCanvas = new Canvas(offscreenBitmap);
      }
      offscreenCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }
  }

  @Override
  public void addListener(EventListener listener) {
    // Listeners are appended without a duplicate check; hitTest reads this list.
    eventListeners.add(listener);
  }

  public PointF getScale() {
    // A new PointF each call: container scale times own size ratio, so 2 × 1.5 gives 3.
    return new PointF(scale.x * unitScale.x, scale.y * unitScale.y);
  }

}
