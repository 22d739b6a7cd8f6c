/*
 * Joins the texts of the nodes passed to withTextNode into one text node of its own and returns a
 * copy of that node.
 */
package app.text.model;

import app.watchface.model.DrawNode;

import java.util.ArrayList;

public class TextJoinSpan extends TextContainer {
    public TextJoinSpan(DrawNode parent) {
        super(parent);
        // Owning a node from the start lets withTextNode clone it even before any text is set.
        textNode = new TextNode();
    }

    @Override
    public void onUpdate() {
        return;
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        notifyCallback();
    }

    @Override
    public ArrayList<TextNode> withTextNode(ArrayList<TextNode> nodes) {
        // Join the texts of the given nodes into this node's text
        StringBuilder sb = new StringBuilder();
        if(nodes == null || nodes.size() == 0) {
            sb.append(this.textNode == null || this.textNode.text == null ? "" : this.textNode.text);
        } else {
            // Empty texts are skipped: "12", "" and ":30" join to "12:30"; with no nodes the
            // current text is kept.
            for(TextNode tnode : nodes){
                String text = tnode.text;
                if(text != null && !text.isEmpty()) {
                    sb.append(text);
                }
            }
        }
        super.setText(sb.toString());
        ArrayList<TextNode> collect = new ArrayList<>();
        collect.add((TextNode) this.textNode.clone());
        return collect;
    }
}
