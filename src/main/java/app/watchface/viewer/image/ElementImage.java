package app.watchface.viewer.image;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import app.watchface.model.ElementType;

/**
 * One element rendered on its own: the bitmap, where it goes, its pivot and its kind.
 */
public class ElementImage {
    public final Bitmap bitmap;
    public final Rect rect;
    public final PointF pivot;
    public final ElementType type;

    /**
     * Stores the given references; the bitmap, rect and pivot objects are not copied.
     */
    public ElementImage(Bitmap bitmap, Rect rect, PointF pivot, ElementType type) {
        this.bitmap = bitmap;
        this.rect = rect;
        this.pivot = pivot;
        this.type = type;
    }
}
