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
import app.watchface.model.Drawable2;
import app.watchface.model.DrawNode;
import app.watchface.model.EffectView;

import java.util.Objects;

/**
 * Draws the bitmap of the first visible FileImageNode child, scaled to this node's bounds,
 * optionally through an offscreen buffer.
 */
public class PartImageNode extends BaseDrawable implements Drawable2
{
    public final Paint paint=new Paint(Paint.FILTER_BITMAP_FLAG|Paint.ANTI_ALIAS_FLAG);
	public Drawable drawable=null;
    /**
     * Copy of the effect view's matrix as of the last buffered draw. Null when there is no effect
     * view, and then matrix changes never force a redraw.
     */
    public Matrix matrix=null;



	public PartImageNode(DrawNode node) {
		super(node);
        EffectView ef=effectView;
        if (ef!=null)
            matrix=new Matrix(ef.matrix);
	}
	@Override
	public void onUpdate(BaseNode source) {
		requestRedraw(false);
	}

	@Override
	public boolean onDraw(Canvas canvas) {
        String TAG = PartImageNode.class.getSimpleName() + "::onDraw";
        // Only visible children are visited. A change of drawable, or a running animated drawable,
        // marks the node dirty so the buffer is redrawn.
        forEachNode(node -> {
            if (node instanceof FileImageNode) {
                FileImageNode fileNode=((FileImageNode) node);
                Rect ir=getBounds();
                Drawable d = fileNode.loadScaledDrawable(ir.width(), ir.height());
                if (!Objects.equals(drawable,d)){
                    dirty =true;
                    drawable=d;
                }else if (drawable instanceof AnimatedImageDrawable && ((AnimatedImageDrawable) drawable).isRunning()){
                    dirty=true;
                }
            }
            return true;
        },DrawNode::isVisible);

		// When no child has supplied a drawable yet, nothing is drawn and the call still reports
		// success.
		if (drawable == null) {
            OffloadUtils.newBuilder("PartImageNode ").append(id).append(" has no bitmap. [x,y][w,h] ").append(getBounds().toShortString()).toString();
            return true; //not ready
        }
		
		if (buffered) {
		    // A moved or rotated effect view forces a redraw even when the image itself is
		    // unchanged.
		    boolean changedMatrix=(null!=matrix
                    && !matrix.equals(effectView.matrix));
            if (dirty
                    || changedMatrix) {
                ensureBuffer(canvas.getWidth(), canvas.getHeight());
                bufferCanvas.drawBitmap(toBitmap(drawable), transform, paint);
                updateTransform(transform);
                dirty =false;
                // The stored matrix is updated only after the buffer is redrawn, so the next frame
                // compares against what was actually drawn.
                if (changedMatrix)
                    matrix.set(effectView.matrix);
            }
            canvas.drawBitmap(buffer, 0,0,nodePaint);
		}else{
            canvas.drawBitmap(toBitmap(drawable), transform, nodePaint);
        }

		return true;
	}
    /**
     * Reuses the bitmap when it already matches the bounds. Otherwise it renders the drawable into
     * a new ARGB_8888 bitmap of bounds size, allocating on every call.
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
        // This overwrites the drawable's own bounds with the node's bounds.
        d.setBounds(new Rect(0, 0, w, h));
        d.draw(canvas);
        return b;
    }

}
