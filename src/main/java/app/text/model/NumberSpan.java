/*
 * Formats numeric text with padding, truncation and decimal settings through the text node's
 * formatter.
 */
package app.text.model;

import app.watchface.model.DrawNode;
import util.format.FormatChars;

public class NumberSpan extends TextContainer {
    public int minLength;
    public int decimals;
    public String padChar;
    public boolean truncate;

    public NumberSpan(DrawNode parent, int minLength, String padChar, boolean truncate, int decimals) {
        super(parent);
        this.minLength = minLength;
        this.padChar = padChar;
        this.truncate = truncate;
        this.decimals = decimals;
    }

    @Override
    public void onUpdate() {
        return;
    }

    @Override
    public void setText(String text) {
        // Only plain decimals such as -12 or 3.50 are normalized first; text like 1e5, .5 or +3
        // passes through unchanged.
        if(text.matches("-?\\d+(\\.\\d+)?")) {
            text = FormatChars.format(Float.valueOf(text));
        }

        super.setText(text);

        TextNode node = this.textNode;
        if(node != null) {
            node.formatter = null;
            // A fresh formatter is built from the span's settings on every call, applied to any
            // non-empty current text, and kept on the node.
            TextNode.TextFormatter formatter =
                    node.new TextFormatter(this.truncate, this.decimals, this.minLength, this.padChar);
            String current = node.text;
            if(current != null && !current.isEmpty()) {
                node.setText(formatter.format(node.text));
            }
            node.formatter = formatter;
        }
        notifyCallback();
    }
}
