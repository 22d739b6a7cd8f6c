package app.text.model;

/**
 * Paint modification whose integer priority is used as a colour by the subclasses shown.
 */
public abstract class StyleEffect {
    public int priority;
    public StyleEffect(int priority) {
        this.priority = priority;
    }
    /**
     * Works on a copy so the caller's style is left untouched.
     */
    public PaintStyle applyCopy(PaintStyle node) {
        return apply(new PaintStyle(node));
    }
    public abstract PaintStyle apply(PaintStyle style);

    public abstract boolean isSafe();


}
