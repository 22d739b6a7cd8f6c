package app.watchface;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.watchface.model.DrawNode;
import app.watchface.model.ElementRenderer;

/** Draws the active nodes under root into a new bitmap, as the viewer draws a frame. */
public final class Frame {
    public static Bitmap draw(DrawNode root, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The filter skips inactive nodes, so hidden elements leave their pixels transparent.
        root.visit(n -> ElementRenderer.drawNode(canvas, n), DrawNode::isActive);
        return bitmap;
    }
}
