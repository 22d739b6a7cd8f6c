package app.watchface.viewer.document;

import app.watchface.viewer.parser.Node;

import java.util.Map;

/**
 * The document's Info element: its title, author and other descriptive attributes.
 */
public class DocumentInfo {
    public final Map<String, String> values;

    public DocumentInfo(Node info) {
        this.values = info.attributes;
    }
}
