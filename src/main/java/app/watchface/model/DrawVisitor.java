/*
 * Two node callbacks that each take an extra untyped value.
 */
package app.watchface.model;

public interface DrawVisitor {
    Object transform(DrawNode n, Object obj);

    void visit(DrawNode n, Object obj);
}
