package app.watchface.model;

import android.graphics.Matrix;

/**
 * Renderable base that may draw through an offscreen buffer.
 */
public abstract class BaseDrawable extends EffectView {
    /** Draw through offscreenBitmap; set by the scene builder. */
    public boolean buffered = false;

    public BaseDrawable(DrawNode parent) {
        super(parent);
    }

    public void updateTransform(Matrix matrix) {
    }
}
