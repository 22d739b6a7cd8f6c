/*
 * Feeds a RecyclerView a single full-size page whose touches all go to one listener. The page is a
 * blank view sized to match its parent. Nothing is bound to it, since it shows no data.
 */
package app.watchface.editor.selector;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class TouchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final View.OnTouchListener touchListener;

    public TouchAdapter(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public int getItemCount() {
        // There is always exactly one page, so onBindViewHolder only ever sees position 0.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnTouchListener(this.touchListener);
        // Clickable, so the page takes the whole gesture and not only ACTION_DOWN.
        view.setClickable(true);
        return new TouchViewHolder(view);
    }

    /**
     * Nothing to bind, because the page carries no per-position state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public static class TouchViewHolder extends RecyclerView.ViewHolder {
        public TouchViewHolder(View itemView) {
            super(itemView);
        }
    }
}
