/*
 * Effect that sets a centred shadow of the given radius and colour on the paint it is handed; on
 * Android a radius of 0 removes the shadow layer.
 */
package app.text.model;

public class SimpleShadowEffect extends StyleEffect {
    public float radius;

    public SimpleShadowEffect(int color, float radius) {
        super(color);
        this.radius = radius;
    }

    @Override
    public PaintStyle apply(PaintStyle style) {
        // Centered glow.
        style.setShadowLayer(radius, 0, 0, color);
        return style;
    }

    @Override
    public boolean isSafe() {
        return true;
    }


}
