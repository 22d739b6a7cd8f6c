package app.watchface.viewer.document;

import app.watchface.viewer.parser.Node;

/**
 * The size the document is laid out in, its screen shape and the resolution it was made for.
 */
public class DocumentSize {
    public final int width;
    public final int height;
    public final Shape shape;
    public final boolean rectangular;
    public final int resolution;

    public DocumentSize(Node root) {
        this.width = root.getInt("width", 0);
        this.height = root.getInt("height", 0);
        // CIRCLE when no shape is given; a name that is not a Shape constant throws
        // IllegalArgumentException.
        this.shape = Shape.valueOf(root.get("shape", Shape.CIRCLE.name()));
        this.rectangular = shape == Shape.RECTANGLE;
        // Defaults to the width, e.g. width 450 with no resolution gives 450.
        this.resolution = root.getInt("resolution", width);
    }
}
