package app.text.model;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapshot of a text node that carries style effects. Bounds, style and shadow are copied so that
 * effects do not alter the source.
 */
public class StyledTextCopy extends TextNode {
    public List<StyleEffect> effects;

    public StyledTextCopy(TextNode src, List<StyleEffect> effects) {
        index = src.index;
        text=src.text;
        bounds=new Rect(src.bounds);
        style=new PaintStyle(src.style);
        ShadowSpec srcShadow = src.shadow;
        if (srcShadow != null) {
            shadow = src.new ShadowSpec(srcShadow.color, srcShadow.radius, srcShadow.offsetX, srcShadow.offsetY);
        }
        this.effects = effects;
    }
    /**
     * This is true only when every effect reports itself safe. An empty list gives true.
     */
    public boolean allEffectsApply(){
        for (StyleEffect se : effects) {
            if (!se.isSafe())
                return false;
        }
        return true;
    }
    /**
     * Returns one independent paint per effect, in list order, with none applied cumulatively.
     */
    public List<PaintStyle> applyEffects(PaintStyle node) {

        List<PaintStyle> paints = new ArrayList<>();

        for (StyleEffect se : effects)
            paints.add(se.applyCopy(node));

        return paints;
    }
}
