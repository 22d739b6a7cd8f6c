/*
 * Drives a SwipeDismissLayout with synthetic touch events. A quick horizontal fling must dismiss
 * the activity, while a drag over a child that can still scroll back must be locked and move
 * nothing. Each test builds a fresh activity with the layout as its content and idles the main
 * looper so everything is laid out before touches arrive.
 */
package app.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeDismissLayoutTest {
    private Activity activity;
    private SwipeContainer container;
    private SwipeDismissLayout layout;

    @Before
    public void showLayout() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new SwipeContainer(activity);
        layout = new SwipeDismissLayout(activity, container);
        activity.setContentView(layout);
        // Runs pending layout so the views have sizes before any event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags from x=10 through the given points, one every {@code stepMs}, then lifts and runs the animation. */
    private void drag(final long stepMs, final float... xs) {
        long t = 0;
        send(t, MotionEvent.ACTION_DOWN, 10);
        for (final float x : xs) {
            send(t += stepMs, MotionEvent.ACTION_MOVE, x);
        }
        // The lift comes one step after the last move, at the last x, so it adds no distance.
        // Idling for a second lets the dismiss or settle animation finish.
        send(t + stepMs, MotionEvent.ACTION_UP, xs[xs.length - 1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void send(final long time, final int action, final float x) {
        // Every event shares down time 0 and y 100; only the time, action and x change.
        final MotionEvent ev = MotionEvent.obtain(0, time, action, x, 100, 0);
        layout.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void shortFlingDismisses() {
        // Steps of 20 px every 10 ms give about 2000 px per second.
        drag(10, 30, 50, 70);
        assertTrue(layout.flingVelocity > layout.minFlingVelocity);
        assertTrue(layout.dismissed);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void childThatCanScrollBackKeepsTheDrag() {
        final HorizontalScrollView scroller = new HorizontalScrollView(activity);
        final View wide = new View(activity);
        wide.setMinimumWidth(4000);
        scroller.addView(wide);
        container.addView(scroller);
        // Lets the scroller and its 4000-wide child be laid out first, since scrollTo clamps to
        // the scrollable range.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolled to 1000, the scroller can still scroll left, which is what a rightward drag
        // over it would do.
        scroller.scrollTo(1000, 0);
        drag(200, 60, 120, 200, 200);
        assertTrue(layout.locked);
        assertEquals(0f, container.getTranslationX(), 0f);
        assertFalse(activity.isFinishing());
    }
}
