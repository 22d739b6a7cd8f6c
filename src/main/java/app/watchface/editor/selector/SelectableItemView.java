/*
 * Places one touch target per complication slot, which draws nothing itself, and reports a lift on
 * it to a SelectionListener. bind copies the slot's key, supported types and bounds into an
 * ItemInfo and scales the bounds into viewer pixels. layout then pins the view to those bounds
 * whatever the parent asks, and drawRoundedOutline lets the overlays draw the same slot shape onto
 * their own canvases.
 */
package app.watchface.editor.selector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.wear.watchface.complications.data.ComplicationType;

import app.resource.decode.ComplicationInfo;

import java.util.List;

/**
 * Invisible, touchable view placed at its item's bounds; bind must be called before layout,
 * drawing or touch, since those read item.
 */
public class SelectableItemView extends View implements View.OnTouchListener {

    public ItemInfo item;

    public SelectionListener listener;
    public Integer key;

    public SelectableItemView(Context context) {
        super(context, null, 0);
        setVisibility(View.VISIBLE);
        setOnTouchListener(this);
    }

    /**
     * Draws the item's bounds as a rounded rectangle centred on the given canvas; addRadius
     * shrinks the shape on each side.
     */
    public void drawRoundedOutline(Canvas canvas, Paint paint, float addRadius) {
        int viewWidth = canvas.getWidth();
        int viewHeight = canvas.getHeight();
        RectF endRect = item.bounds;

        RectF realRect = endRect;

        // Center the item bounds inside a non-square canvas
        if (viewWidth > viewHeight) {
            // On a 480 by 400 canvas the offset is 40, so a slot at left 100 is drawn at left 140.
            int offset =  (viewWidth - viewHeight) / 2;
            realRect = new RectF(endRect.left + offset, endRect.top, endRect.right + offset, endRect.bottom);
        }
        else if (viewWidth < viewHeight) {
            int offset =  (viewHeight - viewWidth) / 2;
            realRect = new RectF(endRect.left, endRect.top + offset, endRect.right, endRect.bottom + offset);
        }
        else
            realRect = new RectF(endRect);

        float w = realRect.width();
        float h = realRect.height();
        // The corner radius is taken before the inset: a 100 by 60 slot gets corners of 12.
        float borderRadius = Math.min(w, h) / 5.0f;

        // Half the stroke is inset so a stroked outline stays inside the bounds; with a zero
        // stroke width, only addRadius counts.
        float strokeRadius  = paint.getStrokeWidth() / 2;
        realRect.inset(addRadius + strokeRadius, addRadius + strokeRadius);
        canvas.drawRoundRect(realRect, borderRadius, borderRadius, paint);
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        // The passed position is ignored, and the float bounds are truncated, so 150.7 becomes
        // 150.
        RectF r = item.bounds;
        super.layout((int)r.left, (int)r.top, (int)r.right, (int)r.bottom);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Taking ACTION_DOWN is what makes the view receive the matching ACTION_UP.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            return true;
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Reports the key and types held in item rather than the key field; both come from the
            // same bind call.
            this.listener.onItemsSelected(this.item.key, this.item.items);
            return true;
        }
        // Other actions, such as move or cancel, are left unhandled.
        return false;
    }

    public void bind(Integer key, ComplicationInfo info, float scaleX, float scaleY, SelectionListener listener) {
        this.listener = listener;
        this.key = key;
        // ItemInfo copies info.bounds into a new RectF, so the scaling below leaves the source
        // rectangle as it was.
        item = new ItemInfo(key, info.supportedTypes, info.bounds);
        // The slot's bounds are in document units; the view is laid out in the viewer's pixels.
        RectF r = item.bounds;
        // With a scaleX of 1.5, a left edge of 100 becomes 150.
        r.set(r.left * scaleX, r.top * scaleY, r.right * scaleX, r.bottom * scaleY);
        return;
    }

    public Integer getKey() {
        return this.key;
    }

    /**
     * Holds one slot's key, supported complication types and bounds; bounds is final, but bind
     * scales its coordinates in place.
     */
    public static class ItemInfo {

        public final int key;
        public final List<ComplicationType> items;
        public final RectF bounds;

        public ItemInfo(int key, List<ComplicationType> items, Rect rect) {
            this.key = key;
            this.items = items;
            this.bounds = new RectF(rect);
        }
    }
}
