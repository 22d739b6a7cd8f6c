/*
 * Receives the key and supported complication types of the slot the user lifted a finger on.
 */
package app.watchface.editor.selector;

import androidx.wear.watchface.complications.data.ComplicationType;

import java.util.List;

public interface SelectionListener {
    public void onItemsSelected(int key, List<ComplicationType> items);
}
