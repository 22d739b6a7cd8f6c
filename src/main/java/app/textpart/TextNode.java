/*
 * Drawable part that builds its text from the text containers below it. On any node change it
 * walks each active child, applies every container's style to the shared textPaint, and lets
 * containers reshape the list of fragments. It then joins the fragment texts and lays them out
 * again only when the joined text changed or a fragment is dirty. Drawing renders the laid-out
 * lines into an offscreen buffer only while invalidated, then copies the buffer with worldMatrix.
 * layout must be set before the first change that yields non-empty text.
 */
package app.textpart;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import app.text.model.PaintStyle;
import app.text.model.TextContainer;
import app.text.render.TextHost;
import app.text.render.TextRenderer;
import app.watchface.model.BaseDrawable;
import app.watchface.model.BaseNode;
import app.watchface.model.PartHost;
import app.watchface.model.DrawNode;
import app.watchface.model.DrawVisitor;

import java.util.ArrayList;
import java.util.function.Predicate;

public class TextNode extends BaseDrawable implements PartHost, TextHost {

    public final PaintStyle textPaint = new PaintStyle(this.paint);
    public TextRenderer layout;
    public String text = "";
    /**
     * Filled by the layout's measureNodes and cleared on each update.
     */
    public ArrayList<app.text.model.TextNode> lines = new ArrayList<>();
    public Rect textBounds = new Rect();

    @Override
    public void onNodeChanged(BaseNode source) {

        // visit applies the style and then attaches it to the container's own fragment; transform
        // passes the fragment list through the container's withTextNode and returns null for other
        // nodes.
        DrawVisitor foldVisitor = new DrawVisitor() {
            @Override
            public void visit(DrawNode sender, Object param) {
                if (sender instanceof TextContainer) {
                    TextContainer container = (TextContainer) sender;
                    PaintStyle paint = (PaintStyle) param;
                    container.onStyleApplied(paint);
                    app.text.model.TextNode tn = container.textNode;
                    if (tn != null)
                        tn.attachPaint(paint);
                }

            }

            @Override
            public Object transform(DrawNode sender, Object param) {
                return sender instanceof TextContainer ?
                        ((TextContainer) sender).withTextNode((ArrayList<app.text.model.TextNode>) param)
                        : null;
            }
        };

        Predicate<DrawNode> filter = new Predicate<DrawNode>() {
            @Override
            public boolean test(DrawNode drawNode) {
                return drawNode.isActive();
            }
        };
        ArrayList<app.text.model.TextNode> items = new ArrayList<>();
        for (DrawNode child : children) {
            // textPaint is passed down and mutated by each container's onStyleApplied, so later
            // siblings see earlier styles.
            ArrayList<app.text.model.TextNode> foldResult = child.collectViews(foldVisitor, filter, textPaint);
            if (foldResult != null) {
                items.addAll(foldResult);
            }
        }
        StringBuilder sb = new StringBuilder();
        boolean update=false;
        boolean forced=false;
        for (app.text.model.TextNode tn : items) {
            // Any fragment flagged dirty forces a new layout even when the concatenated text
            // is unchanged.
            forced|=tn.dirty;
            sb.append(tn.text);
        }

        // Fragments "12" and ":" give "12:"; if that equals the current text and none is dirty,
        // there is no layout and no redraw.
        update |= forced || !text.equals(sb.toString());

        if (update) {
            text = sb.toString();
            lines.clear();
            // Empty text leaves no lines and keeps the previous textBounds.
            if (!sb.toString().isEmpty()) {
                textBounds = layout.measureNodes(items, this.lines);

            }
        }
        if (update) {
            invalidate();
        }

    }




    @Override
    public boolean drawContent(Canvas canvas) {
        if (invalidated) {
            Rect bounds =getBounds();
            // The buffer takes the part's own size and is drawn with an identity transform, so
            // worldMatrix is applied only at the final copy.
            setBufferSize(bounds.width(), bounds.height());
            layout.drawText(offscreenCanvas,paint,getBounds(),textBounds,lines);
            updateTransform(new Matrix());
            invalidated =false;
        }
        canvas.drawBitmap(offscreenBitmap, worldMatrix,paint);
        return true;
    }


    @Override
    public void invalidate() {
        // invalidated is set after the base call, so the next drawContent rebuilds the buffer
        // whatever invalidate(false) itself does.
        invalidate(false);
        invalidated = true;
    }

    public TextNode(DrawNode node) {
        super(node);
        // Text is always drawn through the offscreen buffer.
        buffered =true;
    }
}
