/*
 * A shared, stateless visitor that refreshes each node through DrawableNode.refreshNode and always
 * returns true so the walk continues.
 */
package app.watchface.model;

public final class ElementVisitor implements NodeVisitor {
    public static final ElementVisitor INSTANCE = new ElementVisitor();

    private ElementVisitor() {}

    @Override
    public final boolean accept(DrawNode node) {
        DrawableNode.refreshNode(node);
        return true;
    }
}
