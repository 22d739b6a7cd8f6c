/*
 * Places a drawable inside text as the span's text node, loaded from the span's source on update
 * or supplied later through setDrawable.
 */
package app.text.model;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.watchface.model.DrawNode;

public class InlineDrawableSpan extends TextContainer {
    public String source;
    public int width;
    public int height;
    public int lmargin;
    public int rmargin;
    public int gravity;

    public InlineDrawableSpan(
            DrawNode parent, int width, int height, int lmargin, int rmargin, String source, int gravity) {
        super(parent);
        this.width = width;
        this.height = height;
        this.lmargin = lmargin;
        this.rmargin = rmargin;
        this.source = source;
        this.gravity = gravity;
    }

    @Override
    public void onUpdate() {
        Drawable drawable = resources.loadDrawable(this.source, width, height);
        insertDrawable(drawable);
    }

    public void setDrawable(Drawable drawable) {
        if(drawable != null) {
            // Bounds are reset to the full width by height before insertion, and listeners are
            // notified; a null drawable changes nothing.
            drawable.setBounds(0, 0, width, height);
            insertDrawable(drawable);
            notifyCallback();
        }
    }

    public final void insertDrawable(Drawable drawable) {
        if(drawable != null) {
            // The node rect is shifted left by lmargin and narrowed by rmargin: width 20, lmargin
            // 2, rmargin 3 give (-2, 0, 15, height).
            TintedDrawableNode span = new TintedDrawableNode(
                    drawable,
                    new Rect(-lmargin, 0, -lmargin+ width-rmargin, height));
            this.textNode = span;
            this.textNode.setTag(this.name);
        }
    }
}
