/*
 * Adds no property to its text container; updating it does nothing.
 */
package app.text.model;

import app.watchface.model.DrawNode;

public class PlainProperty extends TextContainer {

    public PlainProperty(DrawNode parent) {
        super(parent);
    }

    @Override
    public void onUpdate() {
    }

}
