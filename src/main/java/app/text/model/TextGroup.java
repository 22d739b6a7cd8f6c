/*
 * Draws every child of the group underlined. When the selector accepts the group, it visits
 * itself, then gives its children a copy of the inherited style with the underline flag added.
 */
package app.text.model;

import android.graphics.Paint;

import app.watchface.model.DrawNode;
import app.watchface.model.DrawVisitor;

import java.util.ArrayList;
import java.util.function.Predicate;

/**
 * A text container whose children are drawn with underlined text.
 */
public class TextGroup extends TextContainer {

    public TextGroup(DrawNode parent) {
        super(parent);
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public ArrayList<TextNode> collectViews(DrawVisitor visitor,
                                      Predicate<DrawNode> select, PaintStyle parent) {

        boolean result = select.test(this);
        if (result) {
            visitor.visit(this, parent);
            PaintStyle style = new PaintStyle(parent);
            // The flag is OR-ed into the copy, so other flags stay set and the parent style passed
            // in is left unchanged for nodes outside this group.
            int flags = style.getFlags();
            flags |= Paint.UNDERLINE_TEXT_FLAG;
            style.setFlags(flags);

            return acceptChildren(visitor, select, style);
        }

        return new ArrayList<>();
    }
}
