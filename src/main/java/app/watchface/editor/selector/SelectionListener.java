package app.watchface.editor.selector;

import b.x.d.k0.g.c_2;

import java.util.List;

/**
 * Receives the key and item list of a tapped selectable item.
 */
public interface SelectionListener {
    public void onItemsSelected(int key, List<c_2> items);
}
