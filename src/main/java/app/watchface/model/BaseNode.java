/*
 * Tree node that sends its change notices to the nearest PartHost ancestor, found once when it is
 * built, instead of asking the viewer callback to redraw.
 */
package app.watchface.model;

public abstract class BaseNode extends DrawNode {
    public PartHost listener;

    public BaseNode(final DrawNode parent) {
        super(parent);
        // Changes go to the nearest ancestor that draws this node's content.
        for (DrawNode p = parent; p != null && listener == null; p = p.parent) {
            if (p instanceof PartHost) listener = (PartHost) p;
        }
    }

    @Override
    public void onStateChanged() {
        notifyCallback();
    }

    @Override
    public final void notifyCallback() {
        PartHost l = listener;
        // If no ancestor is a PartHost, the change is dropped.
        if (l != null) l.onNodeChanged(this);
    }
}
