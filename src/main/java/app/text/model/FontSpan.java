/*
 * Maps named style, weight, slant and stretch settings onto platform typeface calls, loading the
 * family from the span's resources when present and by name otherwise. collectViews decides
 * whether a span writes its font into the caller's paint or into a copy, using the fontSet flag
 * that onStyleApplied sets. The static tables translate setting names into slant flags,
 * family-name suffixes and numeric weights.
 */
package app.text.model;

import android.graphics.Typeface;

import app.watchface.model.DrawNode;
import app.watchface.model.DrawVisitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Resolves the span's font attributes to an android Typeface in onUpdate and hands it, with the
 * size, to the paint in onStyleApplied.
 */
public class FontSpan extends TextContainer {
    /**
     * Can gain a stretch suffix during onUpdate, and is what onStyleApplied writes to
     * paint.fontName.
     */
    public String family;
    public float size;
    public String style;
    public String slant;
    public String weight;
    public String stretch;

    /**
     * Null until onUpdate runs; while null, onStyleApplied leaves the paint's typeface alone but
     * still sets size and name.
     */
    public Typeface typeface = null;

    public FontSpan(DrawNode node, String family, float size, String style,
                    String slant, String weight, String stretch) {
        super(node);
        this.family = family;
        this.size = size;
        this.style = style;
        this.slant = slant;
        this.weight = weight;
        this.stretch = stretch;
    }

    @Override
    public void onUpdate() {
        // style -1 means no style chosen and weight 0 means no numeric weight; an empty weight
        // lets the style string pick NORMAL or BOLD, any unknown style counting as NORMAL.
        int style = -1;
        int weight = 0;
        if (this.weight.isEmpty()) {
            if (!this.style.isEmpty()) {
                switch (this.style) {
                    case "bold":
                        style = Typeface.BOLD;
                        break;
                    case "regular":
                    default:
                        style = Typeface.NORMAL;
                        break;
                }
            }
        } else {
            // A weight name missing from WEIGHT_BY_NAME gives null, which throws
            // NullPointerException on unboxing.
            weight = WEIGHT_BY_NAME.get(this.weight);
        }

        boolean italic = false;
        if (this.slant.isEmpty()) {
            if (!this.style.isEmpty()) {
                // A non-empty style with an empty slant forces style to at least 0, so the style
                // branch below wins even over a named weight: weight BOLD with style italic gives
                // style 2 and the 700 is unused.
                if (style < 0) style = 0;
                switch (this.style) {
                    case "italic":
                        style += 2;
                        break;
                }
            }
        } else {
            // As with weight, an unknown slant name throws on unboxing.
            italic = SLANT_BY_NAME.get(this.slant);
        }

        Typeface font;
        boolean fromAsset;
        // The device-sync family never loads from resources; it falls back to Typeface.DEFAULT and
        // skips the stretch suffix.
        if (!isSyncToDevice() && resources.exists(this.family)) {
            font = resources.loadTypeface(this.family);
            fromAsset = true;
        } else {
            font = isSyncToDevice() ?
                    Typeface.DEFAULT : resources.getTypeface(this.family);
            if (!isSyncToDevice()) {
                if (!this.stretch.isEmpty()) {
                    String key = STRETCH_BY_NAME.get(this.stretch);
                    // The suffix is added after the font was loaded, so only the by-name create
                    // below and paint.fontName see it; "sans-serif" with CONDENSED becomes
                    // "sans-serif-condensed".
                    this.family = this.family + "-";
                    this.family = this.family + key;
                }
            }
            fromAsset = false;
        }
        if (style > -1) {
            font = Typeface.create(font, style);
        } else {
            // A named weight is applied with Typeface.create(Typeface, int, boolean), based on the
            // loaded asset font or on the family name, which may carry the stretch suffix.
            if (weight > 0) {
                font = Typeface.create(fromAsset ?
                        Typeface.create(font, Typeface.NORMAL) :
                        Typeface.create(this.family, Typeface.NORMAL), weight, italic);
            } else if (italic) {
                // Italic with no weight uses 500 from the table: slant ITALIC alone gives an
                // italic weight-500 font.
                int medium = WEIGHT_BY_NAME.get("MEDIUM");
                font = Typeface.create(fromAsset ?
                        Typeface.create(font, Typeface.NORMAL) :
                        Typeface.create(this.family, Typeface.NORMAL), medium, true);
            } else {
                // Keep the loaded typeface without deriving a weight or slant.
                this.typeface = font;
                return;
            }
        }
        this.typeface = font;
    }

    @Override
    public void onStyleApplied(PaintStyle paint) {
        if(this.laidOut) {
            if (this.typeface != null) paint.setTypeface(this.typeface);
            paint.setTextSize(this.size);

            paint.fontName = this.family;
            // fontSet tells an enclosing collectViews that a font span has already written to this
            // paint.
            paint.fontSet = true;
        }
    }

    @Override
    public ArrayList<TextNode> collectViews(
            DrawVisitor visitor, Predicate<DrawNode> matcher, PaintStyle paint) {
        if (matcher.test(this)) {
            PaintStyle clone = paint;
            // A paint already holding a span's font is copied before this span writes to it,
            // keeping the outer font intact; otherwise this span writes into the caller's paint
            // and its children get a copy.
            if (clone.fontSet) {
                clone = new PaintStyle(clone);
                visitor.visit(this, clone);
            } else {
                visitor.visit(this, paint);
                clone = new PaintStyle(clone);
            }
            return this.acceptChildren(visitor, matcher, clone);
        }
        return new ArrayList<TextNode>();
    }

    public final boolean isSyncToDevice() {
        return "SYNC_TO_DEVICE".equals(this.family);
    }

    /**
     * SLANT_BY_NAME tells whether a slant name is italic; STRETCH_BY_NAME gives the family suffix,
     * where NORMAL and the expanded names all map to "normal".
     */
    public static final Map<String, Boolean> SLANT_BY_NAME;
    public static final Map<String, String> STRETCH_BY_NAME;

    static {
        SLANT_BY_NAME = new HashMap<String, Boolean>();
        SLANT_BY_NAME.put("NORMAL", false);
        SLANT_BY_NAME.put("OBLIQUE", true);
        SLANT_BY_NAME.put("ITALIC", true);

        STRETCH_BY_NAME = new HashMap<String, String>();
        STRETCH_BY_NAME.put("NORMAL", "normal");
        STRETCH_BY_NAME.put("ULTRA_CONDENSED", "condensed-light");
        STRETCH_BY_NAME.put("EXTRA_CONDENSED", "condensed-light");
        STRETCH_BY_NAME.put("CONDENSED", "condensed");
        STRETCH_BY_NAME.put("SEMI_CONDENSED", "condensed-medium");
        STRETCH_BY_NAME.put("SEMI_EXPANDED", "normal");
        STRETCH_BY_NAME.put("EXPANDED", "normal");
        STRETCH_BY_NAME.put("EXTRA_EXPANDED", "normal");
        STRETCH_BY_NAME.put("ULTRA_EXPANDED", "normal");

    }

    /**
     * Weights on the 100 to 1000 scale passed to Typeface.create.
     */
    public static final Map<String, Integer> WEIGHT_BY_NAME = new HashMap<String, Integer>();

    static {
        WEIGHT_BY_NAME.put("THIN", 100);
        WEIGHT_BY_NAME.put("ULTRA_LIGHT", 150);
        WEIGHT_BY_NAME.put("EXTRA_LIGHT", 200);
        WEIGHT_BY_NAME.put("LIGHT", 300);
        WEIGHT_BY_NAME.put("NORMAL", 400);
        WEIGHT_BY_NAME.put("MEDIUM", 500);
        WEIGHT_BY_NAME.put("SEMI_BOLD", 600);
        WEIGHT_BY_NAME.put("BOLD", 700);
        WEIGHT_BY_NAME.put("ULTRA_BOLD", 750);
        WEIGHT_BY_NAME.put("EXTRA_BOLD", 800);
        WEIGHT_BY_NAME.put("BLACK", 900);
        WEIGHT_BY_NAME.put("EXTRA_BLACK", 1000);
    }
}
