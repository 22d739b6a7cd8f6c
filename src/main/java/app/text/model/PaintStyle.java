package app.text.model;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import watchface.viewer.font.FontHost;

import java.util.ArrayList;

/**
 * A Paint that also records whether color and font were set explicitly.
 */
public class PaintStyle extends Paint {

    public Marker host;
    public String fontName;
    public boolean iconFont;

    public boolean colorSet = false;
    public boolean fontSet = false;

    public PaintStyle(Paint paint) {
        super(paint);
    }

    /**
     * Copies the Paint state and also the extra fields, including the set markers.
     */
    public PaintStyle(PaintStyle other) {
        super(other);
        this.host = other.host;
        this.fontName = other.fontName;
        this.iconFont = other.iconFont;

        this.colorSet = other.colorSet;
        this.fontSet = other.fontSet;
    }

    public boolean isIconFont() {return this.iconFont;}

    public void setFontName(String fontName) {
        this.fontName = fontName;
        fontSet = true;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        colorSet = true;
    }

    /**
     * Loads text type font drawable.
     */
    public ArrayList<Drawable> loadDrawables(String text) {
        // Returns null without an icon font. With one, host must be a FontHost.
        if (!iconFont) return null;
        return ((FontHost) host).manager.fontLoader.loadDrawables(this.fontName, (int) getTextSize(), text);
    }


}
