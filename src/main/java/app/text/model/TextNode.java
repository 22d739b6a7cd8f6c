/*
 * Holds one piece of text with its tag, measured bounds, copied paint, optional formatter and a
 * dirty mark set on every change. setText formats and stores the text and remeasures when a paint
 * is attached, while attachPaint copies the paint and measures. clone gives the copy its own
 * bounds Rect and PaintStyle.
 */
package app.text.model;

import android.graphics.Rect;

/**
 * Data modeling class for string information.
 */

public class TextNode implements Cloneable {
    public String tag = null;
    public String text = null;
    /**
     * Null until measured; measureBounds fills it only while it is null, so setText clears it
     * first.
     */
    public Rect bounds = null;
    public PaintStyle paint = null;
    public TextFormatter formatter = null;

    /**
     * Set true on every text or paint change.
     */
    public boolean dirty = true;

    public TextNode() {
    }

    public TextNode(String text) {
        setText(text);
    }

    public void setTag(String tag) {
        // Null or empty tags are ignored, keeping the previous tag.
        if (tag != null && !tag.isEmpty()) {
            this.tag = tag;
        }
    }

    /**
     * Attaches paint style.
     */
    public void attachPaint(PaintStyle paint) {
        // Copied, so later changes to the caller's paint don't reach this node.
        this.paint = new PaintStyle(paint);
        measureBounds(this.paint);

        dirty = true;
    }

    public void measureBounds(PaintStyle paint) {
        if (this.text != null && this.bounds == null) {
            this.bounds = new Rect();
            paint.getTextBounds(this.text, 0, this.text.length(), this.bounds);

            // getTextBounds covers only drawn pixels, so spaces at the edges add nothing; with a
            // leading space the box instead runs from 0 to the full advance width from
            // measureText.
            if (this.text.startsWith(" ")) {
                this.bounds.left = 0;
                this.bounds.right = (int) paint.measureText(this.text);

            } else if (this.text.contains(" ")) {
                // With inner spaces the right edge becomes left plus the advance width.
                this.bounds.right = (int) paint.measureText(this.text) + this.bounds.left;
            }
        }
    }


    public void setText(String text) {
        // Compares the raw argument with the stored text, which may already be formatted.
        if (text.equals(this.text)) return;

        if (this.formatter != null) {
            this.text = this.formatter.format(text);

        } else {
            this.text = text;
        }

        this.bounds = null;

        if (this.paint != null) {
            measureBounds(this.paint);
        }

        dirty = true;
    }

    public class TextFormatter {
        public boolean truncate;
        public int decimals;
        public int minLength;
        public String padChar;

        public TextFormatter(boolean truncate, int decimals, int minLength, String padChar) {
            this.truncate = truncate;
            this.decimals = decimals;
            this.minLength = minLength;
            this.padChar = padChar;
        }

        public String format(String string) {
            if (truncate) {
                // Cuts without rounding. Example: decimals 2 turns "3.14159" into "3.14" and "3.1"
                // into "3.10"; decimals 0 turns "3.9" into "3"; text with no '.' is left alone.
                int indexOfPoint = string.indexOf('.');
                if (indexOfPoint >= 0) {
                    if (decimals > 0) {
                        int indexOfDecimal = indexOfPoint + 1;

                        // Add 0 to the end if length is shorter
                        if (indexOfDecimal + decimals > string.length()) {
                            StringBuilder builder = new StringBuilder(string);

                            int absence = indexOfDecimal + decimals - string.length();
                            for (int i = 0; i < absence; i++) {
                                builder.append("0");
                            }
                            string = builder.toString();

                        } else {
                            string = string.substring(0, indexOfDecimal + decimals);
                        }

                    } else {
                        string = string.substring(0, indexOfPoint);
                    }
                }
            }

            // Left-pads with the first character of padChar. Example: minLength 3 and padChar "0"
            // turn "7" into "007".
            if (!padChar.isEmpty() && minLength > 0 && string.length() < minLength) {
                for (int i = string.length(); i < minLength; i++) {
                    string = padChar.charAt(0) + string;
                }
            }

            return string;
        }
    }

    @Override
    public Object clone() {
        TextNode cloned = null;

        try {
            cloned = (TextNode) super.clone();

            // super.clone copies fields shallowly, so bounds and paint are replaced with copies
            // while the formatter stays shared.
            if (this.bounds != null) {
                cloned.bounds = new Rect(this.bounds);
            }

            if (this.paint != null) {
                cloned.paint = new PaintStyle(this.paint);
            }

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return cloned;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this)) + "_" + "\""+ text + "\"";
    }
}
