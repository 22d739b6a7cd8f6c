package app.watchface.model;

import android.graphics.Matrix;

/**
 * Receives each node together with the transform visitWithMatrix computed for it.
 */
public interface MatrixVisitor {
     void apply(DrawNode n, Matrix matrix);
}
