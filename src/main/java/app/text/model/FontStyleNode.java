/*
 * Text container that holds a font name and size. Once laid out, it writes them and its host into
 * the PaintStyle passed down the text tree. It also sets iconFont from whether the host's font
 * loader has that font.
 */
package app.text.model;

import watchface.viewer.font.FontHost;
import app.watchface.model.DrawNode;

public class FontStyleNode extends TextContainer {

    public float fontSize;
    public String fontName;
    public Marker fontHost;


    public FontStyleNode(DrawNode node, final String fontName, final float fontSize, final Marker fontHost) {
        super(node);
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.fontHost = fontHost;
    }

    

    @Override
    public void onUpdate() {

    }

    @Override
    public void onStyleApplied(PaintStyle style) {
        // Before layout the style passes through unchanged, so styles applied earlier stay in
        // force.
        if (laidOut) {
            style.setTextSize(fontSize);
            style.setFontName(fontName);
            style.host = fontHost;
            // This requires fontHost to be a FontHost, and throws ClassCastException
            // otherwise.
            style.iconFont = ((FontHost)style.host).manager.fontLoader.has(fontName);

        }
    }
}
