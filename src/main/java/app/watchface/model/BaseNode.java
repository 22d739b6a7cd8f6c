package app.watchface.model;

public abstract class BaseNode extends DrawNode {
    public Drawable2 listener;

    public BaseNode(final DrawNode parent) {
        super(parent);
    }

    @Override
    public void onStateChanged() {
        notifyCallback();
    }

    @Override
    public final void notifyCallback() {
        Drawable2 l = listener;
        if (l != null) l.onNodeChanged(this);
    }
}
