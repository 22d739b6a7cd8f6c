package app.watchface.viewer.scene;

import android.graphics.drawable.Drawable;
import android.util.Log;

import app.resource.bitmap.ResourceManager;
import app.watchface.viewer.parser.Node;

import watchface.viewer.font.FontLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The document's bitmap fonts: each BitmapFont names one glyph image per character.
 */
public class BitmapFontSet implements FontLoader {
    public final Map<String, Map<String, String>> fonts = new HashMap<>();
    public final ResourceManager resources;

    public BitmapFontSet(List<Node> bitmapFonts, ResourceManager resources) {
        this.resources = resources;
        for (Node font : bitmapFonts) {
            Map<String, String> glyphs = new HashMap<>();
            for (Node glyph : font.children) {
                // A later glyph for the same character replaces the earlier one; a missing char is
                // stored under "".
                glyphs.put(glyph.get("char", ""), glyph.get("image", ""));
            }
            // A later font with the same name replaces the whole earlier glyph map.
            fonts.put(font.get("name", ""), glyphs);
        }
    }

    public boolean has(String name) {
        return name != null && fonts.containsKey(name);
    }

    /**
     * One drawable per character, size pixels high and as wide as its image's proportions give;
     * null when the font is unknown. A character without a glyph is skipped.
     */
    @Override
    public ArrayList<Drawable> loadDrawables(String name, int size, String text) {
        // An unknown font or null text gives null, not an empty list; empty text gives an empty
        // list.
        Map<String, String> glyphs = fonts.get(name);
        if (glyphs == null || text == null) {
            return null;
        }
        ArrayList<Drawable> drawables = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            // Looks up one UTF-16 char at a time, so a character outside the BMP is looked up as
            // two separate halves.
            String image = glyphs.get(text.substring(i, i + 1));
            Drawable drawable = image == null ? null : resources.loadDrawable(image, -1, -1);
            if (drawable == null) {
                Log.w("Watch:BitmapFont", "no glyph for '" + text.charAt(i) + "' in " + name);
                continue;
            }
            // At least 1, so an image reporting no intrinsic height (0 or -1) cannot divide by
            // zero.
            int height = Math.max(1, drawable.getIntrinsicHeight());
            // The width scales with the height: a 20x40 glyph at size 60 is 20 * 60 / 40 = 30
            // wide; integer division truncates.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * size / height, size);
            drawables.add(drawable);
        }
        return drawables;
    }
}
