/*
 * Measures and draws a horizontal row of text and icon nodes on a canvas. measureNodes builds the
 * list to draw, turning icon-font nodes into drawable nodes and adding their widths into one
 * bounding box; drawText then places that row by alignment. With maxLines of 1, each node is drawn
 * in turn at a running x offset and cut with "..." when it would pass the visible width. Otherwise
 * the joined text goes to a StaticLayout. renderedText holds the joined text from the last
 * drawText call that had nodes.
 */
package app.text.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import app.resource.bitmap.ResourceManager;
import app.text.model.PaintStyle;
import app.text.model.StyledTextCopy;
import app.text.model.TextNode;
import app.text.model.TintedDrawableNode;

import java.util.ArrayList;
import java.util.List;

public class TextRenderer {

    /**
     * Assigned from outside; ArcTextRenderer.updateArc invalidates it after its geometry changes.
     */
    public TextHost host;

    public String renderedText;
    public boolean ellipsize;
    public Paint.Align alignment;
    /**
     * 1 draws nodes one by one on a single line; any other value goes through StaticLayout, and a
     * negative value means as many lines as fit in the canvas height.
     */
    public int maxLines = 1;

    public TextRenderer(Paint.Align align, boolean ellipsize, int maxLines) {
        this.alignment = align;
        this.ellipsize = ellipsize;
        this.maxLines = maxLines;
    }

    public TextRenderer(Paint.Align align, boolean ellipsize) {
        this.alignment = align;
        this.ellipsize = ellipsize;
    }

    /**
     * Puts a drawable version of each source node into result and returns their combined bounds.
     * Widths add up through right, while the height grows to that of the tallest node and stays
     * centred.
     */
    public Rect measureNodes(List<TextNode> source, List<TextNode> result) {
        Rect bounds = new Rect();
        for (TextNode item : source) {
            TextNode node = null;
            if (TintedDrawableNode.hasIconFont(item)) {
                PaintStyle parent = item.paint;
                // An icon-font node is kept only when its style has drawables for its text key.
                // Otherwise it is dropped from the result.
                if ((parent != null)
                        && parent.isIconFont()
                        && item.text != null) {
                    String key = item.text;
                    List<Drawable> drawables = parent.loadDrawables(key);
                    if (drawables != null
                            && drawables.size() > 0) {
                        node = new TintedDrawableNode(parent.loadDrawables(key), key);
                        node.attachPaint(parent);
                    }
                }
            } else {
                node = (TextNode) item.clone();
            }

            if (node != null) {
                result.add(node);
                Rect rect = node.bounds;
                bounds = new Rect(bounds);
                if (rect != null) {
                    // right accumulates rect.right, so a node's left padding also counts toward
                    // the total width.
                    bounds.right += rect.right;

                    // The first node with height sets the vertical extent; a later, taller node
                    // widens it equally above and below, e.g. height 20 then 30 moves top up 5 and
                    // bottom down 5.
                    if (bounds.height() < 1) {
                        bounds.top = rect.top;
                        bounds.bottom = rect.bottom;
                    } else if (rect.height() > bounds.height()) {
                        int diff = rect.height() - bounds.height();
                        bounds.top -= (diff / 2);
                        bounds.bottom += (diff / 2);
                    }
                }
            }
        }

        return bounds;
    }

    /**
     * bounds is the measured row from measureNodes and drawBounds the visible area; every node
     * must already carry its bounds.
     */
    public void drawText(Canvas canvas, Paint paint, Rect drawBounds,
                         Rect bounds, List<TextNode> source) {

        RectF computed = new RectF(bounds);
        // With ellipsizing, the row is clipped to the visible width, so computed.right marks the
        // point past which "..." is used.
        if (ellipsize) {
            computed.right = computed.left + drawBounds.width();
        }
        float x;
        switch (alignment) {
        case RIGHT:
            // RIGHT and CENTER use the leftover space, taken from the narrower of the clipped and
            // measured widths; e.g. a drawBounds 200 px wide and a 120 px row give x 80, or 40
            // when centred.
            x = (computed.right < bounds.right)
                    ? drawBounds.width() - computed.right
                    : drawBounds.width() - bounds.right;
            break;
        case CENTER:
            x = (float) Math.floor(
                    ((computed.right < bounds.right)
                            ? drawBounds.width() - computed.right
                            : drawBounds.width() - bounds.right)
                            * 0.5f);
            break;
        default:
            x = computed.left;
            break;
        }
        // offsetTo keeps the width, so computed.right moves with x and stays the ellipsis limit in
        // canvas coordinates.
        computed.offsetTo(x, 0f);

        Matrix transform = new Matrix();
        // transform holds the running pen position; after each node is drawn it is advanced by
        // that node's right edge.
        transform.postTranslate(computed.left, computed.top);

        // The canvas is cleared even when there are no nodes, leaving it empty.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (source.size() < 1) {
            return;
        }

        StringBuilder joined = new StringBuilder();
        for (TextNode node : source) {
            if (node.text != null) {
                joined.append(node.text);
            }
        }
        renderedText = joined.toString();

        if (maxLines == 1) {
            for (TextNode node : source) {
                // A copy for each node, so the offsets added for the drawables inside it do not
                // shift the running position.
                Matrix matrix = new Matrix(transform);

                PaintStyle parent = (node.paint != null)
                        ? new PaintStyle(node.paint)
                        : new PaintStyle(paint);

                Rect rect = node.bounds;
                boolean hasEllipsized = false;

                if (node instanceof TintedDrawableNode) {
                    ArrayList<Drawable> drawables = ((TintedDrawableNode) node).drawables;

                    // Drawables start after the node's left padding and are placed one after
                    // another by their width.
                    matrix.postTranslate(rect.left, 0);
                    for (Drawable each : drawables) {
                        Rect cRect = ResourceManager.getDrawableBounds(each);
                        float[] values = new float[9];
                        matrix.getValues(values);
                        PointF point = new PointF(values[Matrix.MTRANS_X],
                                values[Matrix.MTRANS_Y]);
                        float cRight = point.x + cRect.width();

                        // If a drawable would pass the clipped right edge, "..." is drawn in its
                        // place and the loop ends.
                        if (ellipsize && (computed.right < cRight)) {
                            hasEllipsized = true;
                            canvas.drawText("...", point.x,
                                    baselineY(canvas, parent), parent);
                            break;
                        }

                        // offset centres the drawable vertically on the canvas; it is taken back
                        // after drawing, so only x advances.
                        float offset = ((float) canvas.getHeight() - (float) cRect.height()) * 0.5f;
                        matrix.postTranslate(0, offset);
                        canvas.save();
                        canvas.setMatrix(matrix);
                        each.draw(canvas);
                        canvas.restore();
                        matrix.postTranslate(cRect.width(), -offset);
                    }
                } else {
                    String text = node.text;
                    if (text != null && !text.isEmpty()) {
                        float[] values = new float[9];
                        matrix.getValues(values);
                        PointF point = new PointF(values[Matrix.MTRANS_X],
                                values[Matrix.MTRANS_Y]);
                        // Each node is centred vertically on the canvas by the metrics of its own
                        // paint.
                        float baseline = baselineY(canvas, parent);
                        float finalTextLen = (point.x + rect.right);

                        if (ellipsize && (computed.right < finalTextLen)) {
                            hasEllipsized = true;
                            // The pixels left before the clipped edge, less the width of "...",
                            // decide how many characters breakText keeps; e.g. 50 px left and a 12
                            // px ellipsis keep what fits in 38.
                            float availSpace = computed.right - point.x;
                            availSpace -= parent.measureText("...");
                            int textIdx = parent.breakText(text,
                                    0, text.length(), true, availSpace, null);
                            text = text.substring(0, textIdx) + "...";
                            canvas.drawText(text, point.x, baseline, parent);
                        } else {
                            if (node instanceof StyledTextCopy) {
                                StyledTextCopy styled = (StyledTextCopy) node;
                                List<PaintStyle> check = styled.applyEffects(parent);
                                if (styled.allEffectsApply()) {
                                    parent = check.get(0);
                                } else {
                                    for (PaintStyle each : check) {
                                        canvas.drawText(text, point.x, baseline, each);
                                    }
                                }
                            }
                            canvas.drawText(text, point.x, baseline, parent);
                        }
                    }
                }

                // After an ellipsis, the remaining nodes are skipped, and they stay dirty along
                // with the ellipsized node.
                if (hasEllipsized) {
                    break;
                }

                transform.postTranslate(node.bounds.right, 0);
                node.dirty = false;
            }
        } else {
            // The multi-line path draws with a single paint: the first node's style, replaced by
            // the effect style of the first styled copy if there is one.
            TextPaint renderPaint = null;
            if (source.get(0).paint != null) {
                PaintStyle base =
                        source.get(0).paint;
                for (TextNode node : source) {
                    if (node instanceof StyledTextCopy) {
                        StyledTextCopy styledTextCopy = (StyledTextCopy) node;
                        List<PaintStyle> check = styledTextCopy.applyEffects(base);
                        base = check.get(0);
                        break;
                    }
                }
                renderPaint = new TextPaint(base);
            } else {
                Log.w("Watch:TextRenderer", "Couldn't find proper paint for multiple text");
                renderPaint = new TextPaint(paint);
                renderPaint.setAntiAlias(true);
            }

            int maxLines = this.maxLines;
            if (maxLines < 0) {
                // A negative maxLines means fit the canvas: e.g. a 100 px canvas with 24 px font
                // spacing allows 4 lines.
                float spacing = renderPaint.getFontSpacing();
                float lines = (float) canvas.getHeight() / spacing;
                maxLines = (int) lines;
            }

            // Maps Paint alignment onto layout alignment; LEFT and any unmatched value stay
            // ALIGN_NORMAL.
            Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
            switch (alignment) {
            case LEFT: break;
            case RIGHT: align = Layout.Alignment.ALIGN_OPPOSITE; break;
            case CENTER: align = Layout.Alignment.ALIGN_CENTER; break;
            }

            // The layout wraps renderedText at the canvas width and truncates at the end only when
            // ellipsize is on.
            StaticLayout layout = StaticLayout
                    .Builder
                    .obtain(renderedText, 0, renderedText.length(),
                            renderPaint, canvas.getWidth())
                    .setAlignment(align)
                    .setMaxLines(maxLines)
                    .setEllipsize((ellipsize ? TextUtils.TruncateAt.END : null))
                    .build();

            canvas.save();
            // The layout draws from its own origin, so the canvas is first moved to the row's
            // aligned top-left corner.
            canvas.translate(computed.left, computed.top);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Places the baseline so the glyph box from ascent to descent is centred; ascent is negative,
     * e.g. height 100, ascent -30 and descent 10 give 50 + 10 = 60.
     */
    public final float baselineY(Canvas canvas, PaintStyle parent) {
        float height = (float) canvas.getHeight();
        float descent = parent.descent();
        return (height * 0.5f) - ((parent.ascent() + descent) * 0.5f);
    }
}
