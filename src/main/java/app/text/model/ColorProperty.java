/*
 * Text container holding one color, which onStyleApplied sets on the paint once laidOut is true.
 * collectViews skips the subtree, returning an empty list, when the predicate rejects this node;
 * otherwise it visits the node and collects its children with a copied paint.
 */
package app.text.model;

import app.watchface.model.DrawNode;
import app.watchface.model.DrawVisitor;

import java.util.ArrayList;
import java.util.function.Predicate;

public class ColorProperty extends TextContainer {

    public int color;

    public ColorProperty(DrawNode parent, int color) {
        super(parent);
        this.color = color;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onStyleApplied(PaintStyle paints) {
        if (laidOut) paints.setColor(color);
    }

    @Override
    public ArrayList<TextNode> collectViews(DrawVisitor drawVisitor, Predicate<DrawNode> predicate, PaintStyle paints) {

        if (predicate.test(this)) {

            // Only when a color was already set is the visit given a copy instead of the caller's
            // paint.
            if (paints.colorSet) {
                PaintStyle paint = new PaintStyle(paints);
                drawVisitor.visit(this, paint);
                return acceptChildren(drawVisitor, predicate, paint);

            } else {
                drawVisitor.visit(this, paints);
                PaintStyle paint = new PaintStyle(paints);
                return acceptChildren(drawVisitor, predicate, paint);
            }

        } else {
            return new ArrayList<>();
        }

    }

}
