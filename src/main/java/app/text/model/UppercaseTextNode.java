/*
 * Text container that uppercases, in place through setText, the text of every node returned by the
 * parent's withTextNode. Null and empty texts are skipped.
 */
package app.text.model;

import app.watchface.model.DrawNode;

import java.util.ArrayList;

public class UppercaseTextNode extends TextContainer
{
	
	@Override
	public ArrayList<TextNode> withTextNode(ArrayList<TextNode> textNodes) {
		ArrayList<TextNode> tl = super.withTextNode(textNodes);
		for (TextNode tn:tl){
		    String text=tn.text;
		    if (text!=null && !text.isEmpty())
		        tn.setText(text.toUpperCase());
		}
		return tl;
	}

	public UppercaseTextNode(DrawNode node) {
		super(node);
	}

	@Override
	public void onUpdate() {

	}
}
