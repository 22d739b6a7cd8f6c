/*
 * Serves as the end action of SwipeDismissLayout's dismiss animation. It tells the container the
 * view was dismissed, if a listener exists, and then restores translation and alpha.
 */
package app.swipe;

public class SwipeResetRunnable
        implements Runnable {
    /**
     * Current {@link SwipeDismissLayout}.
     */
    public final SwipeDismissLayout swipeView;

    public SwipeResetRunnable(SwipeDismissLayout swipeView) {
        super();
        this.swipeView = swipeView;
    }

    @Override
    public void run() {
        if (null != swipeView.listener) {
            swipeView.listener.container.onDismissed();
        }
        // Runs even without a listener, so the view is always reset after the dismiss animation
        // ends.
        swipeView.resetTranslation();
    }
}
