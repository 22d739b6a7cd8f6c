/*
 * Draws its children with strike-through text while visiting itself with the unchanged paint.
 */
package app.text.model;

import android.graphics.Paint;

import app.watchface.model.DrawNode;
import app.watchface.model.DrawVisitor;

import java.util.ArrayList;
import java.util.function.Predicate;

public class FlagSpan extends TextContainer {
    public FlagSpan(DrawNode parent) {
        super(parent);
    }

    @Override
    public void onUpdate() {
        return;
    }

    @Override
    public ArrayList<TextNode> collectViews(
            DrawVisitor visitor, Predicate<DrawNode> matcher, PaintStyle paint) {
        // A span the matcher rejects yields an empty list and its children are not visited.
        if (matcher.test(this)) {
            visitor.visit(this, paint);
            // The copy keeps the caller's paint free of the strike-through flag, which reaches
            // only this span's descendants.
            PaintStyle clone = new PaintStyle(paint);
            clone.setFlags(clone.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            return this.acceptChildren(visitor, matcher, clone);
        }
        return new ArrayList<TextNode>();
    }
}
