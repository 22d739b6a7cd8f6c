/*
 * Adds the editor's mask layers to a frame layout, all hidden at first. It creates count plain
 * views that each fill the round face with half-transparent black. When items are given, it also
 * adds one view that darkens the items themselves and one mask view that darkens everything but
 * the items; these two share one paint.
 */
package app.watchface.editor.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.FrameLayout;

import app.watchface.editor.selector.SelectableItemView;

import java.util.ArrayList;
import java.util.List;

public class MaskOverlay {

    /**
     * Holds the count dimming views followed by the items view, if any; maskView is kept apart
     * from it.
     */
    public final List<View> views = new ArrayList<View>();

    public View maskView = null;

    public MaskOverlay(FrameLayout layout, int count, List<SelectableItemView> items) {
        for (int i = 0; i < count; i++) {
            View view = new View(layout.getContext()) {
                @Override
                public void onDraw(Canvas canvas) {
                    int width = getWidth();
                    int height = getHeight();

                    Path clipPath = new Path();
                    float radius = width / 2.0f;
                    clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CCW);
                    canvas.clipPath(clipPath);
                    // An alpha of .5f is half opacity.
                    canvas.drawColor(Color.argb(.5f, 0, 0, 0));
                }
            };
            view.setVisibility(View.INVISIBLE);
            layout.addView(view);
            views.add(view);
        }
        // With null items, no item view or mask view is made and maskView stays null.
        if (items != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            // 255 / 2 is 127 in integer division; CircleClipView's filter turns pixels drawn at
            // this alpha nearly transparent.
            paint.setAlpha(255 / 2);

            View bitmapView = new ItemsBitmapView(this, layout.getContext(), items, paint);
            bitmapView.setVisibility(View.INVISIBLE);
            layout.addView(bitmapView);
            views.add(bitmapView);

            this.maskView = new CircleClipView(this, layout.getContext(), items, paint);
            this.maskView.setVisibility(View.INVISIBLE);
            layout.addView(this.maskView);
        }
    }
}
