package watchface.viewer.font;

import app.text.model.Marker;

import watchface.viewer.RenderContext;

/**
 * The font source kept in PaintStyle.host: the render context whose fontLoader holds the face's
 * bitmap fonts.
 */
public class FontHost implements Marker {
    /**
     * Holds the context rather than its loader, so a fontLoader assigned later is still reached.
     */
    public final RenderContext manager;

    public FontHost(RenderContext manager) {
        this.manager = manager;
    }
}
