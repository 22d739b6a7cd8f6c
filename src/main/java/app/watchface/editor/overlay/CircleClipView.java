/*
 * Draws a dimming mask over the round face that leaves the selectable items uncovered. On the
 * first draw it paints every item's rounded outline into an offscreen bitmap, builds a colour
 * filter that turns the drawn alpha into the mask, and builds a circle clip from the view's width.
 * Later draws reuse all three, so the bitmap and clip keep the size of that first draw.
 */
package app.watchface.editor.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.watchface.editor.selector.SelectableItemView;

import java.util.List;

public class CircleClipView extends View {

    public final List items;
    public final Paint paint;
    public final Paint filterPaint;
    public final Path clipPath;
    /**
     * Null until the first onDraw, which fills it once.
     */
    public Bitmap cachedBitmap = null;

    public CircleClipView(MaskOverlay maskOverlay, Context context, List items, Paint paint) {
        super(context);
        this.filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.clipPath = new Path();
        this.items = items;
        this.paint = paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        if (cachedBitmap == null) {
            cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas imgCanvas = new Canvas(cachedBitmap);
            for(Object obj : this.items)
                ((SelectableItemView)obj).drawRoundedOutline(imgCanvas, this.paint, 0);

            // Drops the colour and inverts the alpha, so the outlined items become holes in the mask
            float[] matrix = new float[]{
                0,0,0,0,0,
                0,0,0,0,0,
                0,0,0,0,0,
                0,0,0,-1,127.5f,
            };
            // With the last row, the output alpha is 127.5 minus the drawn alpha: an untouched
            // pixel (0) comes out about half opaque, and a pixel drawn at the shared paint's 127
            // comes out near 0.
            this.filterPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));

            this.clipPath.reset();
            // The radius comes from the width alone, so the circle fits a square view.
            float radius = width / 2.0f;
            this.clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CCW);
        }

        // Clipping before drawing keeps the mask inside the round face.
        canvas.clipPath(this.clipPath);
        canvas.drawBitmap(this.cachedBitmap, 0, 0, this.filterPaint);
    }
}
