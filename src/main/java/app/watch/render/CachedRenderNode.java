/*
 * Draws its active child shapes either straight onto the target canvas or, when buffered, into an
 * offscreen bitmap that is reused across draws. The bitmap is redrawn only after a child change
 * sets invalidated or after the container's world matrix differs from cachedMatrix. collectItems
 * builds one DrawCommand per active shape, and drawItems replays the commands under this node's
 * world matrix.
 */
package app.watch.render;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import app.watchface.model.BaseDrawable;
import app.watchface.model.BaseNode;
import app.watchface.model.DrawNode;
import app.watchface.model.DrawVisitor;
import app.watchface.model.PartHost;
import app.draw.commands.DrawCommand;
import app.draw.shape.BaseShape;
import app.draw.shape.GradientPaint;

import java.util.ArrayList;
import java.util.function.Predicate;

public class CachedRenderNode extends BaseDrawable implements PartHost {

    /**
     * Copy of the container's world matrix from the last buffered redraw. It stays null when there
     * is no container, and then only invalidation triggers a redraw.
     */
    public Matrix cachedMatrix = null;

    @Override
    public void onNodeChanged(BaseNode node) {
        this.invalidated = true;
        invalidate(false);
    }

    public CachedRenderNode(DrawNode parent) {
        super(parent);
        if (this.container != null) {
            this.cachedMatrix = new Matrix(this.container.worldMatrix);
        }
    }

    @Override
    public boolean drawContent(Canvas canvas) {
        boolean updateMatrix = false;

        if (this.buffered) {
            if (cachedMatrix != null && !cachedMatrix.equals(this.container.worldMatrix)) {
                updateMatrix = true;
            }
            // Re-render the cache bitmap only when content or effect matrix changed
            if (this.invalidated || updateMatrix) {
                setBufferSize(canvas.getWidth(), canvas.getHeight());
                drawItems(this.offscreenCanvas, this.collectItems());
                updateTransform(this.worldMatrix);
                this.invalidated = false;
                if (updateMatrix) {
                    // set copies the values into the held matrix, so later changes to the
                    // container's matrix are still detected.
                    this.cachedMatrix.set(this.container.worldMatrix);
                }
            }
            // The bitmap is drawn at the origin with this node's paint, whether or not it was
            // redrawn on this call.
            canvas.drawBitmap(this.offscreenBitmap, 0.0f, 0.0f, this.paint);
        } else {
            drawItems(canvas, collectItems());
        }

        return true;
    }

    public final void drawItems(Canvas canvas, ArrayList<DrawCommand> drawables) {
        for (DrawCommand drawable : drawables) {

            // save and restore around each command keep setMatrix from carrying over to the next
            // command or back to the caller's canvas.
            canvas.save();
            canvas.setMatrix(this.worldMatrix);
            drawable.draw(canvas);
            canvas.restore();
        }

    }

    public final ArrayList<DrawCommand> collectItems() {
        // Buffered content is painted at alpha 255; unbuffered content uses the effective alpha
        // directly.
        float alpha = this.buffered ? 255.0f : this.getEffectiveAlpha();
        DrawVisitor visitor = new DrawVisitor() {

            @Override
            public Object transform(DrawNode drawNode, Object obj) {
                if (drawNode instanceof BaseShape) {
                    BaseShape baseShape = (BaseShape) drawNode;
                    ArrayList<DrawCommand> arrayList = (ArrayList<DrawCommand>) obj;
                    Rect bounds = CachedRenderNode.this.getBounds();
                    // Each shape gets a rect starting at 0,0 and sized to this node's bounds;
                    // bounds of 40x20 give RectF(0,0,40,20).
                    DrawCommand drawable = baseShape.createDrawable(new RectF(0.0f, 0.0f, bounds.width(), bounds.height()));
                    if (drawable != null) {
                        // The incoming list is copied before the add, so it is not modified; a
                        // null drawable returns it unchanged.
                        arrayList = new ArrayList<>(arrayList);
                        arrayList.add(drawable);
                    }
                    return arrayList;
                }
                return null;
            }

            @Override
            public void visit(DrawNode drawNode, Object obj) {
                ((BaseShape) drawNode).applyPaint((GradientPaint) obj, Math.round(alpha));
            }
        };

        Predicate visiblePred = new Predicate() {
            @Override
            public boolean test(Object o) {
                return ((DrawNode) o).isActive();
            }
        };

        ArrayList<DrawCommand> arrayList = new ArrayList();
        // Only children that pass the isActive predicate are collected.
        for (DrawNode child : this.children) {

            arrayList.addAll(child.collectValues(visitor, visiblePred, null));
        }
        return arrayList;
    }


}
