/*
 * Text node that stands for one or more drawables instead of glyphs. Its bounds come from the
 * drawables when it is built. attachPaint tints both the paint and every drawable with a multiply
 * colour filter. measureBounds does nothing, so the bounds set at construction are kept.
 */
package app.text.model;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.offload.util.OffloadUtils;
import app.resource.bitmap.ResourceManager;

import java.util.ArrayList;

public class TintedDrawableNode extends TextNode {

    public ArrayList<Drawable> drawables=new ArrayList<>();
    public Integer tint=null;

    /**
     * A node without a paint counts as having no icon font.
     */
    public static boolean hasIconFont(TextNode tn) {
        return tn.paint!=null && tn.paint.iconFont;
    }

    /**
     * The bounds are copied, so later changes to the caller's Rect do not move this node.
     */
    public TintedDrawableNode(final Drawable drawable, final Rect bounds) {
        this.drawables.add(drawable);
        this.bounds=new Rect(bounds);
    }
    public TintedDrawableNode(final ArrayList<Drawable> drawables, final String placeholder) {
        super(placeholder);
        this.drawables.addAll(drawables);
        // Widths add up and the height is the last drawable's: 20×30 then 10×40 give 30×40. An
        // empty list leaves the bounds from the superclass.
        if (this.drawables.size()>0) {
            int w=0,h=0;

            for (Drawable d : this.drawables){
                Rect drawableRect=ResourceManager.getDrawableBounds(d);
                w+=drawableRect.width();
                h=drawableRect.height();
            }
            this.bounds=new Rect(0,0,w,h);
        }

    }

    @Override
    public void attachPaint(PaintStyle style) {
        super.attachPaint(style);
        // An explicit tint overrides the paint colour. The paint colour is used only when
        // colorSet is set. Otherwise no filter is applied and existing filters stay.
        PorterDuffColorFilter filter=this.tint!=null?
                new PorterDuffColorFilter(this.tint, PorterDuff.Mode.MULTIPLY):
                style.colorSet ? new PorterDuffColorFilter(paint.getColor(), PorterDuff.Mode.MULTIPLY):null;
        if (null!=filter) {
            this.paint.setColorFilter(filter);
            for (Drawable d : drawables) {
                // Each drawable keeps this filter afterwards, wherever else it is drawn.
                d.setColorFilter(filter);
            }
        }
    }

    @Override
    public void measureBounds(PaintStyle style) {

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Appends the drawable count, for example "[2 bitmaps]".
        if (drawables!=null && drawables.size()>0)
            sb.append(OffloadUtils.newBuilder("[").append(drawables.size()).append(" bitmaps]").toString());
        return super.toString()+sb.toString();
    }
}
