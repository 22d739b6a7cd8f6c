/*
 * The fallback child of a choice node, with no toggle binding; it starts visible.
 */
package app.watchface.model;

public class DefaultChoiceNode extends ToggleNode {
    public DefaultChoiceNode(DrawNode parent) {
        super(parent, null, null);
        this.setVisible(true);
    }
}
