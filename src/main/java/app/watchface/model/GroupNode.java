/*
 * Adds nothing to DrawNode; it only groups child nodes under one parent.
 */
package app.watchface.model;

public class GroupNode extends DrawNode {
    public GroupNode(DrawNode parent) {
        super(parent);
    }
}
