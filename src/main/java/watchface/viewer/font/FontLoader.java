package watchface.viewer.font;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * A bitmap-font registry: one glyph drawable per character of text, at the given size.
 */
public interface FontLoader {
    /**
     * Lets a caller test a font name before asking loadDrawables for glyphs.
     */
    boolean has(String name);

    ArrayList<Drawable> loadDrawables(String name, int size, String text);
}
