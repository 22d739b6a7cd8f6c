package app.watchface.model;

/**
 * Renderable base that adds nothing to EffectView.
 */
public abstract class BaseDrawable extends EffectView {
    public BaseDrawable(DrawNode parent) {
        super(parent);
    }

}
