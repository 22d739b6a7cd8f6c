/*
 * Draws a bitmap fetched by key from a resource loader, using an anti-aliased, filtered paint
 * whose only styling is opacity.
 */
package app.draw.shape;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

import app.draw.commands.BitmapCommand;
import app.draw.commands.DrawCommand;
import app.resource.bitmap.ResourceManager;
import app.watchface.model.DrawNode;

/**
 * A bitmap drawable.
 *
 */
public class BitmapShape extends StyledShape {
    public final ResourceManager loader;
    public final String key;
    public Bitmap bitmap;

    public BitmapShape(DrawNode parent, Paint.Style style, String key, float width, float height, ResourceManager loader) {
        super(parent, style, width, height);
        this.paint = new GradientPaint(new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        this.key = key;
        this.width = width;
        this.height = height;
        this.loader = loader;
        // The first load asks for the bitmap at the constructor's size, truncated to whole pixels.
        bitmap = loader.loadBitmap(key, (int) width, (int) height);
    }

    @Override
    public DrawCommand createDrawable(RectF bounds) {
        // Reloads only when no bitmap is held and the bounds differ from the stored size. Width
        // and height are not updated here, so a failed load retries on every call while the sizes
        // differ. A null result yields no command.
        if (bitmap == null && (bounds.width() != width || bounds.height() != height)) {
            bitmap = loader.loadBitmap(key, (int) bounds.width(), (int) bounds.height());
        }
        return bitmap == null ? null : new BitmapCommand(paint, bitmap, bounds);
    }

    @Override
    public float getValue(String property) {
        return 0f;
    }

    @Override
    public void setShapeValue(String property, float value) {
    }

    @Override
    public void applyPaint(GradientPaint paint, int opacity) {
        paint.setAlpha(opacity);
    }
}
