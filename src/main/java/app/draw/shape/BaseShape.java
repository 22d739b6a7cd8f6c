/*
 * Shapes form a tree of draw nodes that share paint settings: style, stroke width, cap, join,
 * transfer mode, a paint and a nominal size. Subclasses decide how their settings go onto a paint
 * and how a command is made for given bounds. collectValues walks a node and its children to
 * gather those commands.
 */
package app.draw.shape;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import app.draw.commands.DrawCommand;
import app.watchface.model.BaseNode;
import app.watchface.model.DrawNode;
import app.watchface.model.DrawVisitor;

import java.util.ArrayList;
import java.util.function.Predicate;

/**
 * Basic drawable implementation.
 */
public abstract class BaseShape extends BaseNode {
    public Paint.Style style = Paint.Style.STROKE;
    public float thickness = 0f;
    public Paint.Cap cap = Paint.Cap.BUTT;
    public Paint.Join join = Paint.Join.MITER;
    public PorterDuff.Mode mode = PorterDuff.Mode.SRC_OVER;
    public GradientPaint paint;
    public float width = 0;
    public float height = 0;

    public BaseShape(DrawNode parent) {
        super(parent);
    }

    @Override
    public ArrayList<DrawCommand> collectValues(DrawVisitor visitor, Predicate<DrawNode> predicate, GradientPaint paint) {
        // A null paint means no ancestor passed one down, so this node's own paint is used. The
        // resolved paint then goes to every child, so children draw with it rather than their own.
        if (paint == null) {
            paint = this.paint;
        }
        ArrayList<DrawCommand> list = new ArrayList<>();
        // When the predicate rejects a node, its whole subtree is skipped and an empty list is
        // returned.
        if (predicate.test(this)) {
            visitor.visit(this, paint);
            for (DrawNode child : children) {
                ArrayList<DrawCommand> childDrawables = child.collectValues(visitor, predicate, paint);
                if (childDrawables != null) {
                    list.addAll(childDrawables);
                }
            }
            // transform may reshape or replace the child command list, and its result is returned.
            list = (ArrayList<DrawCommand>) visitor.transform(this, list);
        }
        return list;
    }


    public abstract void applyPaint(GradientPaint paint, int opacity);

    public abstract DrawCommand createDrawable(RectF bounds);
}
