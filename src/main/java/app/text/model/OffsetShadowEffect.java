/*
 * Effect that adds a shadow with the given offset, radius and colour to the paint it is handed,
 * and returns that same paint.
 */
package app.text.model;

public class OffsetShadowEffect extends StyleEffect {
    public float dx, dy, radius;
    public OffsetShadowEffect(int color, float dx, float dy, float radius) {
        super(color);
        this.dx = dx;
        this.dy = dy;
        this.radius = radius;
    }

    @Override
    public PaintStyle apply(PaintStyle style) {
        // A zero offset on both axes adds no shadow, whatever the radius; dx 0 with dy 2 still
        // adds one.
        if ((0==dx && 0==dy))
            return style;
        style.setShadowLayer(radius, dx, dy, color);
        return style;
    }

    @Override
    public boolean isSafe() {
        return true;
    }




}
