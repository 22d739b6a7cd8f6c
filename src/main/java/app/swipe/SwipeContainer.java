/*
 * Frame layout that logs when it settles or is dismissed. On dismissal it finishes its context
 * when that context is an Activity. SwipeListener only holds a reference to one container.
 */
package app.swipe;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * The layout that moves with a swipe; a dismiss finishes the activity that shows it.
 */
public class SwipeContainer extends FrameLayout {
    public SwipeContainer(final Context context) {
        super(context);
    }

    public void onSettled() {
        Log.d("Watch:SwipeContainer", "settled");
    }

    public void onDismissed() {
        Log.d("Watch:SwipeContainer", "dismissed");
        // A container built from a non-Activity context has nothing to finish, so its dismissal
        // only logs.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public static class SwipeListener {
        public final SwipeContainer container;

        public SwipeListener(final SwipeContainer container) {
            this.container = container;
        }
    }
}
