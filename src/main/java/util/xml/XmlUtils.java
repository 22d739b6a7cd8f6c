/*
 * Builds a Node tree from an XmlPullParser and looks up named child lists in it.
 */
package util.xml;

import android.util.Log;

import app.watchface.viewer.parser.Node;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public final class XmlUtils {
    private XmlUtils() {
    }

    /**
     * Reads the document's root element and everything under it; null when the parser is null or
     * the XML is malformed.
     */
    public static Node read(XmlPullParser parser) {
        if (parser == null) {
            return null;
        }
        try {
            Node root = null;
            // Open elements, innermost last: a start tag joins the innermost as a child, or
            // becomes the root when none is open, and is pushed; an end tag pops.
            List<Node> open = new ArrayList<>();
            // Reading starts at the parser's current event, not the document start.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    Node node = new Node(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    if (open.isEmpty()) {
                        root = node;
                    } else {
                        open.get(open.size() - 1).children.add(node);
                    }
                    open.add(node);
                } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
                    // Trimmed text is appended to the innermost open element; text outside all
                    // elements is dropped.
                    open.get(open.size() - 1).text += parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    open.remove(open.size() - 1);
                }
            }
            return root;
        } catch (Exception e) {
            Log.w("Watch:XmlUtils", "read: " + e.getMessage());
            return null;
        }
    }

    /**
     * The children of the node's first child element named name; empty when there is none.
     */
    public static List<Node> getChildren(Node node, String name) {
        if (node != null) {
            for (Node child : node.children) {
                if (child.name.equals(name)) {
                    // Only the first child with that name counts; its own children list is
                    // returned, not a copy.
                    return child.children;
                }
            }
        }
        return new ArrayList<>();
    }
}
