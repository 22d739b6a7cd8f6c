package app.swipe;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stationary frame that holds the {@link SwipeContainer} it moves and reports to it.
 */
public class SwipeBaseView extends FrameLayout {
    /**
     * The container that moves.
     */
    public final SwipeContainer view;

    /**
     * A {@link SwipeContainer.SwipeListener} for the container.
     */
    public SwipeContainer.SwipeListener listener;

    /**
     * The listener is built for the same container this frame holds, so both refer to one view.
     */
    public SwipeBaseView(final Context context, final SwipeContainer container) {
        super(context);
        this.view = container;
        this.listener = new SwipeContainer.SwipeListener(container);
        // The container fills the whole frame.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
