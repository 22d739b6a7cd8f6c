/*
 * Adapts View.OnTouchListener to TouchHandler.handleTouch, passing each touch along with the
 * detector, pager and container fixed at construction.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.watchface.editor.tap.TapGestureDetector;

public final class PagerTouchListener implements View.OnTouchListener {
    private final TapGestureDetector detector;
    private final ViewPager2 pager;
    private final ConstraintLayout container;

    public PagerTouchListener(TapGestureDetector detector, ViewPager2 pager, ConstraintLayout container) {
        this.detector = detector;
        this.pager = pager;
        this.container = container;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        TouchHandler.handleTouch(detector, pager, container, v, motionEvent);
        // Returning false leaves the event unconsumed, so the touched view's own touch handling
        // still runs.
        return false;
    }
}
