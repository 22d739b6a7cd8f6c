package app.text.model;

/**
 * Paint modification in an integer colour, which the subclasses shown apply.
 */
public abstract class StyleEffect {
    public int color;
    public StyleEffect(int color) {
        this.color = color;
    }
    /**
     * Works on a copy so the caller's style is left untouched.
     */
    public PaintStyle applyCopy(PaintStyle style) {
        return apply(new PaintStyle(style));
    }
    public abstract PaintStyle apply(PaintStyle style);

    public abstract boolean isSafe();


}
