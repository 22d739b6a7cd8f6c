/*
 * Text container that gathers style effects and wraps each text node coming up from its children
 * in a StyledTextCopy carrying those effects. TintedDrawableNode entries pass through unwrapped.
 */
package app.text.model;

import app.watchface.model.DrawNode;

import java.util.ArrayList;
import java.util.List;

public class StyleGroup extends TextContainer {

    public List<StyleEffect> effects=new ArrayList<>();

    public StyleGroup(DrawNode node) {
        super(node);
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public ArrayList<app.text.model.TextNode> withTextNode(ArrayList<app.text.model.TextNode> textNodes) {

        // With no effects the list is returned as given, without passing through the parent's
        // withTextNode at all.
        if (effects.size()<1)
            return textNodes;

        ArrayList<app.text.model.TextNode> tl = super.withTextNode(textNodes);
        ArrayList<app.text.model.TextNode> out=new ArrayList<>();
        for (app.text.model.TextNode tn : tl){
            // Every copy holds this same effects list, so effects added later also reach copies
            // made earlier.
            out.add((tn instanceof TintedDrawableNode)?tn:new StyledTextCopy(tn,effects));
        }
        return out;
    }

    public void addEffect(StyleEffect styleEffect) {
        // Null effects are ignored.
        if (null!=styleEffect)
            effects.add(styleEffect);
    }

}
