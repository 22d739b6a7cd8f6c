package app.text.model;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import watchface.viewer.font.FontHost;

import java.util.ArrayList;

/**
 * A Paint that also records whether color and font text were set explicitly.
 */
public class PaintStyle extends Paint {

    public Marker host;
    public String text; // font text
    public boolean iconFont;

    public boolean colorSet = false;
    public boolean textSet = false;

    public PaintStyle(Paint paint) {
        super(paint);
    }

    /**
     * Copies the Paint state and also the extra fields, including the set markers.
     */
    public PaintStyle(PaintStyle other) {
        super(other);
        this.host = other.host;
        this.text = other.text;
        this.iconFont = other.iconFont;

        this.colorSet = other.colorSet;
        this.textSet = other.textSet;
    }

    public boolean isIconFont() {return this.iconFont;}

    public void setText(String text) {
        this.text = text;
        textSet = true;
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
        return ((FontHost) host).manager.fontLoader.loadDrawables(this.text, (int) getTextSize(), text);
    }


}
