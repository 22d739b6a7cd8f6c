/*
 * Draws every item's rounded outline into a bitmap once, on the first draw, using the shared
 * half-transparent black paint. After that it only blits that bitmap, so the items appear darkened
 * over the face.
 */
package app.watchface.editor.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.watchface.editor.selector.SelectableItemView;

import java.util.List;

public class ItemsBitmapView extends View {

    public final Paint paint ;
    public final List items;
    public Bitmap cachedBitmap = null;

    public ItemsBitmapView(MaskOverlay maskOverlay, Context context, List items, Paint paint) {
        super(context);
        this.items = items;
        this.paint = paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap takes the view's size at the first draw and is not rebuilt here afterwards.
        if (cachedBitmap == null) {
            cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas imgCanvas = new Canvas(cachedBitmap);
            for(Object obj : items) {
                ((SelectableItemView)obj).drawRoundedOutline(imgCanvas, paint, 0);
            }
        }

        // The outlines already carry the shared paint's alpha, so the bitmap is drawn without it.
        canvas.drawBitmap(cachedBitmap, 0, 0, null);
    }
}
