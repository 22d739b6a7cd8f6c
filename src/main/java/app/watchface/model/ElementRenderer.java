/*
 * Renders the elements of a watch face into separate bitmaps. collectPair walks the node tree from
 * the bounds root and fills elements; it succeeds only when exactly two visible views of the
 * wanted types are found. renderElements then draws each listed element whose type passes the
 * filter onto its own canvas-sized bitmap. It crops the bitmap using the element's world matrix
 * and rescales the pivot to the cropped size. drawIfListed and drawNode are visit callbacks that
 * return true for non-drawable nodes so the walk goes on.
 */
package app.watchface.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Size;

import app.watchface.viewer.image.ElementImage;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ElementRenderer {
    public final int width;
    public final int height;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;

    public final ElementBounds bounds = new ElementBounds();
    public List<EffectView> elements = new ArrayList<>();

    public ElementRenderer(int width, int height) {
        this.width = width;
        this.height = height;
        bounds.setBounds(0, 0, width, height);
    }

    public List<ElementImage> renderElements(EnumSet<ElementType> typeFilter) {
        List<ElementImage> elementImages = new ArrayList<>();
        for (EffectView element : this.elements) {
            ElementType type = element.type;
            if (!typeFilter.contains(type))
                continue;

            // The canvas size follows the scale; a 450x450 renderer with scaleX and scaleY of 0.5
            // draws into 225x225.
            Size size = new Size((int) (width * scaleX), (int) (height * scaleY));
            Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // Only active nodes are visited, and only renderable ones draw; other nodes return
            // true so the walk continues.
            element.visit(node -> {
                if (node.isRenderable()) {
                    EffectView view = (EffectView) node;
                    return view.drawElement(canvas);
                }else {
                    return true;
                }
            }, node -> node.isActive());

            Rect currentRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            // The matrix values at indices 2 and 5 are the translation and at 0 and 4 the scale;
            // together they locate the element's area in the bitmap.
            Matrix mat = element.worldMatrix;
            float[] matData = new float[16];
            mat.getValues(matData);
            float x = matData[2];
            float y = matData[5];
            float sx = matData[0];
            float sy = matData[4];

            Rect boundRect = element.getBounds();
            Rect rect = new Rect((int) x, (int) y, (int) (boundRect.width() * sx), (int) (boundRect.height() * sy));
            if (!currentRect.equals(rect)) {
                // The bitmap is replaced by a crop only when the computed rect differs from the
                // full bitmap.
                bitmap = Bitmap.createBitmap(bitmap, (int) x, (int) y, (int) (boundRect.width() * sx), (int) (boundRect.height() * sy));
            }

            float pivotX = element.properties.values.get("pivotX").floatValue();
            float pivotY = element.properties.values.get("pivotY").floatValue();
            PointF pivot = new PointF(pivotX, pivotY);
            Rect originRect = element.getBounds();
            // The pivot keeps its relative position: with bounds 100 wide, a bitmap 50 wide and
            // pivotX 40, the pivot becomes 40 * 50 / 100 = 20.
            pivot.x = pivot.x * bitmap.getWidth() / originRect.width();
            pivot.y = pivot.y * bitmap.getHeight() / originRect.height();

            elementImages.add(new ElementImage(bitmap, rect, pivot, type));
        }
        return elementImages;
    }

    /**
     * Draws only renderable views whose type is in typeList; every other node returns true so the
     * walk continues.
     */
    public static boolean drawIfListed(EnumSet<ElementType> typeList, Canvas canvas, DrawNode node) {
        if (node.isRenderable()) {
            EffectView view = (EffectView) node;
            if (typeList.contains(view.type))
                return view.drawElement(canvas);
        }
        return true;
    }

    public static boolean drawNode(Canvas canvas, DrawNode node) {
        if (node.isRenderable()) {
            EffectView view = (EffectView) node;
            return view.drawElement(canvas);
        }else {
            return true;
        }
    }

    public boolean collectPair(EnumSet<ElementType> types) {
        // AtomicBoolean lets the lambdas below change the flag, since they cannot assign to a
        // local variable.
        AtomicBoolean success = new AtomicBoolean(true);
        // Each call gathers afresh; otherwise a second call starts with the first call's pair.
        elements.clear();
        bounds.visitReverse(node -> {
            if (node.isRenderable()) {
                EffectView view = (EffectView) node;
                if (view.visible) {
                    if (types.contains(view.type)) {
                        elements.add(view);
                    }else {
                        // A visible view of an unwanted type stops the search, unless it is a
                        // DrawableNode.
                        if (!(node instanceof DrawableNode)) {
                            success.set(false);
                            elements.clear();
                        }
                    }
                }
            }
            return true;
        }, node -> (success.get() && elements.size() < 2) && node.isActive());
        return (success.get() && elements.size() == 2);
    }
}
