package app.text.model;

import app.watch.data.EventDispatcher;
import app.resource.bitmap.ResourceManager;
import app.resource.decode.DataId;
import app.resource.decode.DataKind;
import app.resource.decode.DataKindLookup;
import app.resource.decode.DataListener;
import app.resource.decode.DataValue;
import app.watchface.model.BaseNode;
import app.watchface.model.DrawNode;
import app.watchface.model.DrawVisitor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.function.Predicate;

public abstract class TextContainer extends BaseNode implements DataListener {

    public ResourceManager resources;

    public TextNode textNode;

    public EnumSet<LocaleEvent> flags = EnumSet.noneOf(LocaleEvent.class);
    public String localeKey;
    public boolean laidOut = false;

    public TextContainer(DrawNode parent) {
        super(parent);
    }

    /**
     * Returns the given nodes plus a copy of this container's text node, when that node
     * holds drawables or non-empty text.
     *
     * @param insert nodes to start from
     * @return list of TextNodes for this container
     */
    public ArrayList<TextNode> withTextNode(ArrayList<TextNode> insert) {
        if (textNode == null) {
            return insert;
        }

        // all conditions that constitute a valid text node
        if (!(textNode instanceof TintedDrawableNode)
                && (textNode.text == null || (textNode.text != null
                && textNode.text.isEmpty()))) {
            return insert;
        }

        ArrayList<TextNode> list = new ArrayList<>();
        list.addAll(insert);
        // The node is cloned so later changes to the returned list do not touch this container's
        // node.
        list.add((TextNode) textNode.clone());

        return list;
    }

    @Override
    public ArrayList<TextNode> collectViews(DrawVisitor visitor,
                                      Predicate<DrawNode> select, PaintStyle parent) {

        // Children are visited only when this node is selected. Otherwise the whole subtree
        // contributes nothing.
        boolean result = select.test(this);
        if (result) {
            visitor.visit(this, parent);
            return acceptChildren(visitor, select, new PaintStyle(parent));
        }

        return new ArrayList<>();
    }

    @Override
    public final void onData(DataId dataId, DataValue dataValue) {
        // Locale changes reload the localized text; other data goes to subclasses
        if (dataId.matches(DataKind.LANGUAGE_LOCALE_NAME)) {
            updateLocalizedText();
        } else {
            onLocaleChanged(dataId, dataValue);
        }
        invalidate();
    }

    /**
     * Hook for subclasses; does nothing by default.
     *
     * @param style style applied
     */
    public void onStyleApplied(PaintStyle style) {
    }

    /**
     * notify subclasses that resource data updated
     *
     * @param dataId   id of data updated
     * @param dataValue value updated
     */
    public void onLocaleChanged(DataId dataId, DataValue dataValue) {

    }

    /**
     * updateLocalizedText()
     * replace our text with the localized string resource if it is indicated by localeKey
     */
    public void updateLocalizedText() {
        if (localeKey != null && textNode != null) {
            textNode.setText(resources.getStringResource(localeKey));
        }
    }

    public final void onPrepare(EventDispatcher dispatcher) {
        // Text that is a resource key is stored as localeKey and replaced by its string, so later
        // locale changes can reload it.
        if (textNode != null && (textNode.text != null
                && ResourceManager.isWfsMlKey(textNode.text))) {
            // get text source key
            localeKey = textNode.text;

            // get text from resources for localeKey
            textNode.setText(resources.getStringResource(localeKey));
        }

        // The container subscribes to locale updates only when it has a key to reload or has asked
        // for language events.
        if (localeKey != null || flags.contains(LocaleEvent.LANGUAGE_CHANGED)) {
            DataId id = DataKindLookup.idOf(DataKind.LANGUAGE_LOCALE_NAME);
            dispatcher.getProvider(id).addListener(id, this);
        }
        onUpdate();
        // laidOut is set only after onUpdate, so isReady stays false until the subclass has
        // updated.
        laidOut = true;
    }

    public abstract void onUpdate();

    /**
     * Collects the text nodes of all children.
     *
     * @param visitor   node implementing DrawVisitor to do work on this
     *
     * @return result of call to DrawVisitor.transform()
     */
    public ArrayList<TextNode> acceptChildren(
            DrawVisitor visitor, Predicate<DrawNode> select, PaintStyle style) {
        ArrayList<TextNode> list = new ArrayList<>();

        for (DrawNode node : children) {
            ArrayList<TextNode> child = node.collectViews(visitor, select, style);
            if (child != null) {
                list.addAll(child);
            }
        }

        // The visitor gets the merged child nodes and decides the final list. Its result is cast
        // to ArrayList.
        return (ArrayList<TextNode>) visitor.transform(this, list);
    }

    /**
     * setText()
     * explicitly set the text
     *
     * @param text text passed in
     */
    public void setText(String text) {
        // Null text is ignored and keeps the current text.
        if (text != null) {
            if (textNode == null) {
                textNode = new TextNode(text);
            } else {
                textNode.setText(text);
            }
        }
    }

    @Override
    public boolean isReady() {
        return laidOut && super.isReady();
    }

    public enum LocaleEvent {
        LANGUAGE_CHANGED
    }
}
