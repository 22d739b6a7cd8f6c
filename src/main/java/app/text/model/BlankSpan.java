/*
 * A text container span whose update step does nothing.
 */
package app.text.model;

import app.watchface.model.DrawNode;

public class BlankSpan extends TextContainer {
    public BlankSpan(DrawNode parent) {
        super(parent);
    }

    @Override
    public void onUpdate() {
        return;
    }
}
