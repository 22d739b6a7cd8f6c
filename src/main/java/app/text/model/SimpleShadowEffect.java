package app.text.model;

public class SimpleShadowEffect extends StyleEffect {
    public float radius;

    public SimpleShadowEffect(int priority, float radius) {
        super(priority);
        this.radius = radius;
    }

    @Override
    public PaintStyle apply(PaintStyle style) {
        // Centered glow, using priority as the shadow colour.
        style.setShadowLayer(radius, 0, 0, priority);
        return style;
    }

    @Override
    public boolean isSafe() {
        return true;
    }


}
