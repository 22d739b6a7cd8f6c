package app.watchface.editor.tap;

import static org.junit.Assert.assertEquals;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.PagerTouchListener;
import app.watchface.editor.selector.TouchAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import watchface.viewer.WatchfaceViewer.TouchEvent;

@RunWith(RobolectricTestRunner.class)
public class TapGestureDetectorTest {
    private final List<String> gestures = new ArrayList<>();
    private View page;

    private void tap(float x, float y) {
        press(x, y, x, y);
    }

    private void press(float downX, float downY, float upX, float upY) {
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, downX, downY, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, upX, upY, 0));
    }

    /** The detector reports from its timer thread through the main looper: wait for that post, then run it. */
    private void awaitReport() {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        looper.poll(5000);
        looper.idle();
    }

    private void setUpPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TapGestureDetector detector = new TapGestureDetector((event, x, y) -> gestures.add(event + "@" + (int) x));
        TouchAdapter adapter = new TouchAdapter(
                new PagerTouchListener(detector, new ViewPager2(activity), new ConstraintLayout(activity)));
        page = adapter.onCreateViewHolder(new FrameLayout(activity), 0).itemView;
    }

    @Test
    public void pagerPageTapReachesTheListenerAsPressReleaseThenTap() {
        setUpPage();
        tap(120, 80);
        awaitReport();
        assertEquals(List.of("PRESS@120", "RELEASE@120", "TAP@120"), gestures);
    }

    @Test
    public void twoQuickTapsBecomeOneDoubleTapAndADragIsNoTap() {
        setUpPage();
        tap(120, 80);
        tap(150, 90);
        awaitReport();
        assertEquals(TouchEvent.DOUBLE_TAP + "@150", gestures.get(gestures.size() - 1));
        assertEquals(5, gestures.size());

        gestures.clear();
        press(40, 40, 200, 40);
        tap(10, 10);
        awaitReport();
        assertEquals(List.of("PRESS@40", "RELEASE@200", "PRESS@10", "RELEASE@10", "TAP@10"), gestures);
    }
}
