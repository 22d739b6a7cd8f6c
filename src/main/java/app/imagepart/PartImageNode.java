/*
 * Picks the image to draw from the active FileImageNode children and paints it at this part's
 * bounds and world transform. Each draw walks the active children, loads each file node's drawable
 * at the size of getBounds(), and flags a redraw when the drawable changes or an animated one is
 * running. When buffered, the image is painted into an offscreen bitmap only when flagged or when
 * the container's world matrix differs from the copy kept in matrix; that bitmap is then copied to
 * the canvas. Otherwise the image is drawn straight to the canvas on every call.
 */
package app.imagepart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.imagepart.media.FileImageNode;
import app.offload.util.OffloadUtils;
import app.watchface.model.BaseDrawable;
import app.watchface.model.BaseNode;
import app.watchface.model.PartHost;
import app.watchface.model.DrawNode;

import java.util.Objects;

public class PartImageNode extends BaseDrawable implements PartHost
{
    public final Paint paint=new Paint(Paint.FILTER_BITMAP_FLAG|Paint.ANTI_ALIAS_FLAG);
	public Drawable drawable=null;
    /**
     * Copy of the container's world matrix, refreshed after each buffered redraw that it triggers;
     * it stays null without a container, and then a matrix change never forces a redraw.
     */
    public Matrix matrix=null;



	public PartImageNode(DrawNode node) {
		super(node);
        if (container!=null)
            matrix=new Matrix(container.worldMatrix);
	}
	@Override
	public void onNodeChanged(BaseNode source) {
		// Only marks the part for redraw; the drawable itself is fetched again on the next
		// drawContent.
		invalidate(false);
	}

	@Override
	public boolean drawContent(Canvas canvas) {
        // Only visible children are visited. A change of drawable, or a running animated drawable,
        // marks the node invalidated so the buffer is redrawn.
        visit(node -> {
            if (node instanceof FileImageNode) {
                FileImageNode fileNode=((FileImageNode) node);
                Rect ir=getBounds();
                // loadScaledDrawable returns its cached instance while the size is the same, so
                // equality here normally changes only on a resize or a new path. With several
                // active file nodes, each one overwrites drawable, so the last one visited is
                // drawn.
                Drawable d = fileNode.loadScaledDrawable(ir.width(), ir.height());
                if (!Objects.equals(drawable,d)){
                    invalidated =true;
                    drawable=d;
                }else if (drawable instanceof AnimatedImageDrawable && ((AnimatedImageDrawable) drawable).isRunning()){
                    invalidated=true;
                }
            }
            return true;
        },DrawNode::isActive);

		if (drawable == null) {
            OffloadUtils.newBuilder("PartImageNode ").append(name).append(" has no bitmap. [x,y][w,h] ").append(getBounds().toShortString()).toString();
            return true; //not ready
        }
		
		if (buffered) {
		    boolean changedMatrix=(null!=matrix
                    && !matrix.equals(container.worldMatrix));
            if (invalidated
                    || changedMatrix) {
                // The buffer takes the whole canvas size because the image is drawn into it
                // already placed by worldMatrix.
                setBufferSize(canvas.getWidth(), canvas.getHeight());
                offscreenCanvas.drawBitmap(toBitmap(drawable), worldMatrix, paint);
                updateTransform(worldMatrix);
                invalidated =false;
                if (changedMatrix)
                    matrix.set(container.worldMatrix);
            }
            // The transform is already in the buffer, so it is copied at the origin.
            canvas.drawBitmap(offscreenBitmap, 0,0,super.paint);
		}else{
            // Without a buffer the drawable is turned into a bitmap on every frame.
            canvas.drawBitmap(toBitmap(drawable), worldMatrix, super.paint);
        }

		return true;
	}
    /**
     * Returns the drawable's own bitmap, uncopied, only when it is a BitmapDrawable whose
     * intrinsic size equals the bounds. Otherwise it renders into a new ARGB_8888 bitmap: bounds
     * of 100×50 with a 200×100 bitmap give a fresh 100×50 bitmap. That path also resets the
     * drawable's bounds, and Bitmap.createBitmap throws when the width or height is zero.
     */
    public final Bitmap toBitmap(Drawable d){
        Rect r = getBounds();
        final int w = r.width();
        final int h = r.height();
        if (d instanceof BitmapDrawable
                && d.getIntrinsicWidth() == w
                && d.getIntrinsicHeight() == h
        )
            return ((BitmapDrawable) d).getBitmap();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        d.setBounds(new Rect(0, 0, w, h));
        d.draw(canvas);
        return b;
    }

}
