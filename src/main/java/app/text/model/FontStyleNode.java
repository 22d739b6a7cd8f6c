package app.text.model;

import app.config.FontSource;
import app.watchface.model.DrawNode;

/**
 * Applies font name, size and typeface to the shared paint during preparation.
 */
public class FontStyleNode extends TextContainer {

    public float fontSize;
    public String fontName;
    public FontProvider typeface;


    public FontStyleNode(DrawNode node, final String fontName, final float fontSize, final FontProvider typeface) {
        super(node);
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.typeface = typeface;
    }

    

    @Override
    public void resetValue() {

    }

    @Override
    public void onPrepare(PaintStyle paintNode) {
        // Nothing is applied until layout has happened.
        if (laidOut) {
            String fn=fontName;
            paintNode.setTextSize(fontSize);
            paintNode.setFontName(fn);
            paintNode.font = typeface;
            // This requires the typeface to be a FontSource, and throws ClassCastException
            // otherwise.
            paintNode.iconFont = ((FontSource)paintNode.font).context.fontRegistry.has(fn);

        }
    }
}
