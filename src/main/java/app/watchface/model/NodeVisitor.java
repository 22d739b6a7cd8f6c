package app.watchface.model;

/**
 * Per-node callback; returning false makes visit skip that node's children.
 */
public interface NodeVisitor {
     boolean accept(DrawNode n);
}
