package app.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.watchface.editor.tap.TapGestureDetector;

/**
 * Body of PagerTouchListener: feeds each touch on the pager page to the tap detector, which reads
 * raw screen coordinates, so the pager and its container need no translation.
 */
public final class TouchHandler {
    /**
     * Only static members; the class is never instantiated.
     */
    private TouchHandler() {
    }

    public static void handleTouch(TapGestureDetector detector, ViewPager2 pager, ConstraintLayout container,
                                   View view, MotionEvent event) {
        // Every event is passed on, including moves and cancels, so the detector sees whole
        // gestures.
        detector.handleTouch(event);
    }
}
