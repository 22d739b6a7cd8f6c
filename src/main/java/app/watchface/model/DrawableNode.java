/*
 * Renderable group that, when it has filters, draws its active subtree into an offscreen bitmap
 * the size of the canvas, runs the filters on it and draws the result with its paint. Without
 * filters it draws nothing itself and returns true. When its ambient visibility changes, it makes
 * each active descendant recompute its own.
 */
package app.watchface.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Trace;

import java.util.function.Predicate;

public class DrawableNode extends EffectView {
    @Override
    public void visit(NodeVisitor visitor, Predicate<DrawNode> filter) {
        // Each visit of this node is marked as a named trace section, labelled with the class name
        // and the node name.
        String perfTrace = this.getClass().getSimpleName() + " " + this.name;
        Trace.beginSection(perfTrace);
        super.visit(visitor, filter);
        Trace.endSection();
    }

    public DrawableNode(DrawNode parent) {
        super(parent);
    }

    @Override
    public boolean drawContent(final Canvas canvas) {
        // Returns false after drawing the children into the buffer, or true without drawing when
        // there are no filters.
        if (!(filters.isEmpty())) {
            setBufferSize(canvas.getWidth(), canvas.getHeight());
            offscreenCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (DrawNode c : children) {
                // A renderable node's drawElement result decides whether its own children are
                // visited, so a child with empty bounds, or one whose drawContent returns false,
                // cuts off its subtree. Non-renderable nodes always let the walk go on, and
                // inactive nodes are filtered out.
                c.visit((n -> !n.isRenderable() || ((EffectView) n).drawElement(offscreenCanvas)), DrawNode::isActive);
            }
            // This fills the paint's color filter, so it must come before the bitmap is drawn.
            applyFilters(worldMatrix);
            canvas.drawBitmap(offscreenBitmap, 0, 0, paint);
            return false;
        }
        return true;
    }


    @Override
    public void updateVisibility(boolean container) {
        final boolean beforeState = ambientVisible;
        super.updateVisibility(container);
        // Descendants are refreshed only when this node's ambient visibility flips.
        if (beforeState != ambientVisible) {
            for (DrawNode c : children) {
                c.visit(DrawableNode::refreshNode, DrawNode::isActive);
            }
        }
    }

    /**
     * Always returns true so the visit reaches every active descendant.
     */
    public static boolean refreshNode(DrawNode node) {
        if (node.isRenderable()) ((EffectView) node).updateVisibility(false);
        return true;
    }
}
