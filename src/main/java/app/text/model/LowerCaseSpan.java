/*
 * Lower-cases the text of each node collected by the parent container.
 */
package app.text.model;

import app.watchface.model.DrawNode;

import java.util.ArrayList;

public class LowerCaseSpan extends TextContainer {

    public LowerCaseSpan(DrawNode parent) {
        super(parent);
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public ArrayList<TextNode> withTextNode(ArrayList<TextNode> nodes) {
        ArrayList<TextNode> collect = super.withTextNode(nodes);
        for(TextNode tnode : collect){
            String origin = tnode.text;
            // Null or empty texts are left as they are; toLowerCase uses the default locale's
            // rules.
            if(origin != null && !origin.isEmpty()) {
                tnode.setText(origin.toLowerCase());
            }
        }
        return collect;
    }
}
