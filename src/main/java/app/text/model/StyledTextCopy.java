package app.text.model;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapshot of a text node that carries style effects. Bounds, paint and formatter are copied so that
 * effects do not alter the source.
 */
public class StyledTextCopy extends TextNode {
    public List<StyleEffect> effects;

    public StyledTextCopy(TextNode src, List<StyleEffect> effects) {
        tag = src.tag;
        text=src.text;
        bounds=new Rect(src.bounds);
        paint=new PaintStyle(src.paint);
        TextFormatter srcFormatter = src.formatter;
        if (srcFormatter != null) {
            formatter = src.new TextFormatter(srcFormatter.truncate, srcFormatter.decimals, srcFormatter.minLength, srcFormatter.padChar);
        }
        this.effects = effects;
    }
    /**
     * This is true only when every effect reports itself safe. An empty list gives true.
     */
    public boolean allEffectsApply(){
        for (StyleEffect effect : effects) {
            if (!effect.isSafe())
                return false;
        }
        return true;
    }
    /**
     * Returns one independent paint per effect, in list order, with none applied cumulatively.
     */
    public List<PaintStyle> applyEffects(PaintStyle style) {

        List<PaintStyle> paints = new ArrayList<>();

        for (StyleEffect effect : effects)
            paints.add(effect.applyCopy(style));

        return paints;
    }
}
