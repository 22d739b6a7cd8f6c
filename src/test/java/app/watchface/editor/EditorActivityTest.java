/*
 * Drives EditorActivity under Robolectric on a 227 px round screen. Touches go to the decor view
 * with a hand-kept event clock, and frames are drawn from the decor view into bitmaps. Results are
 * read from pixels, the "Watch:Editor" log, listeners on face elements, and the activity's own
 * state. The tests cover the loading overlay, closing before the first frame, slot selection, tap
 * and double-tap forwarding, swipe-to-close and the error dialog. Every test sets controller,
 * which tearDown destroys.
 */
package app.watchface.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.resources.ColorRes;
import app.watchface.Await;
import app.watchface.model.EffectView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

// A 227 px screen: the 454-unit shipped face is drawn at scale 0.5.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w227dp-h227dp-round-mdpi")
public class EditorActivityTest {
    private ActivityController<EditorActivity> controller;
    private EditorActivity editor;
    /**
     * Event time in ms, advanced on every event so gesture detection sees real intervals. A new
     * test instance starts it at 0.
     */
    private long time;

    private EditorActivity start() {
        // setup() takes the activity through to visible, so the face has had its first frame and
        // is loaded.
        editor = (controller = Robolectric.buildActivity(EditorActivity.class).setup()).get();
        return editor;
    }

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves, and this skips a second destroy.
        if (!controller.get().isDestroyed()) controller.destroy();
    }

    // Each channel within 2 units: the mask's hole may darken the highlight by a unit.
    private static boolean near(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 compare blue, green, red and alpha in turn. For example,
        // 0xFF3366CC and 0xFF3467CB pass.
        for (int shift = 0; shift < 32; shift += 8)
            if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) > 2) return false;
        return true;
    }

    private void send(int action, float x, float y) {
        // Every event comes 40 ms after the previous one.
        editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, time += 40, action, x, y, 0));
    }

    private void tap(float x, float y) {
        send(MotionEvent.ACTION_DOWN, x, y);
        send(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Down, four evenly spaced moves and up span 1000 ms, so this reads as a slow drag rather than
     * a tap.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        send(MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 1; i <= 4; i++) {
            time += 160;
            send(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4);
        }
        time += 160;
        send(MotionEvent.ACTION_UP, toX, toY);
        // Lets animations and delayed work started by the release run before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Bitmap frame() {
        View root = editor.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(frame));
        return frame;
    }

    @Test
    public void loadingOverlayIsShownUntilTheFaceIsLoaded() {
        // Built without visible(), so the first frame, and with it the face load, has not happened
        // yet.
        controller = Robolectric.buildActivity(EditorActivity.class)
                .create().start().resume();
        EditorActivity created = controller.get();
        View overlay = created.loadingFragment.getView();
        assertTrue(((FrameLayout) overlay).getChildAt(0) instanceof ImageView);
        // The overlay sits in the same container as the preview and covers it.
        assertSame(created.preview.getParent(), overlay.getParent());
        assertFalse(created.viewer.loaded);

        controller.pause(); // pausing sets the pulsing icon back to full alpha
        assertEquals(1f, ((FrameLayout) overlay).getChildAt(0).getAlpha(), 0f);
        controller.resume().visible(); // the first frame: the face loads and the overlay goes
        assertTrue(created.viewer.loaded);
        // The overlay is removed from its parent once the face has loaded.
        assertNull(overlay.getParent());
    }

    @Test
    public void closedBeforeItsFirstFrameTheEditorLoadsNothing() {
        // As in the first test, but the activity never becomes visible before it is torn down.
        controller = Robolectric.buildActivity(EditorActivity.class).create().start().resume();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first frame's load would run here
        assertFalse(controller.get().viewer.loaded);
    }

    @Test
    public void tapOnTheSlotReportsItsIdAndTypesAndHighlightsIt() {
        start();
        // the slot (127, 384, 200 x 30) lies at (63.5, 192)-(163.5, 207); x 67 is inside the highlight, past the outline
        int primary = editor.getColor(ColorRes.colorPrimary);
        // Before the tap, the slot is not highlighted.
        assertFalse(near(primary, frame().getPixel(67, 199)));
        // (113, 199) falls inside the slot's 63.5..163.5 by 192..207 area.
        tap(113, 199);
        assertTrue(ShadowLog.getLogsForTag("Watch:Editor").stream()
                .anyMatch(l -> l.msg.equals("slot 1 selected, types [SHORT_TEXT, RANGED_VALUE, SMALL_IMAGE]")));
        assertTrue(near(primary, frame().getPixel(67, 199)));
    }

    @Test
    public void tapsOnThePreviewReachTheViewerAsTapAndDoubleTapButADragDoesNot() throws Exception {
        start();
        List<String> received = new ArrayList<>();
        // Adds a listener to every node named "moon". Returning true keeps the walk going, and the
        // second predicate admits every node.
        editor.viewer.scene.content.bounds.visit(n -> {
            if ("moon".equals(n.name)) ((EffectView) n).addListener(received::add);
            return true;
        }, n -> true);
        // Draws once first, because drawing updates element matrices and hit testing relies on
        // them.
        frame();
        // the moon, the tap-action element at (203, 290, 48 x 48), is at (101.5, 145)-(125.5, 169)
        tap(113, 157);
        // Gesture reports arrive through a timer that posts to the main looper, so they are polled
        // for.
        Await.until(() -> received.size() >= 3);
        assertEquals(List.of("TOUCH_PRESS", "TOUCH_RELEASE", "TAP"), received);

        received.clear();
        tap(113, 157);
        tap(118, 160);
        Await.until(() -> received.size() >= 5);
        assertEquals("DOUBLE_TAP", received.get(received.size() - 1));
        // Two press and release pairs plus DOUBLE_TAP make five events, with no single TAP before
        // the double tap.
        assertEquals(5, received.size());

        // pressed on the moon and released 117 px away: no tap follows, so the next tap is a single one
        received.clear();
        drag(113, 157, 113, 40);
        tap(113, 157);
        Await.until(() -> received.size() >= 4);
        // The drag adds a press but no release or tap. The tap that follows then gives press,
        // release and TAP.
        assertEquals(List.of("TOUCH_PRESS", "TOUCH_PRESS", "TOUCH_RELEASE", "TAP"), received);

        // a tap 117 px above the moon, then one on it: the far tap adds no second tap, so the moon gets no double tap
        received.clear();
        tap(113, 40);
        tap(113, 157);
        // Leaves time for any delayed report to arrive, so the check sees the final list.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("TOUCH_PRESS", "TOUCH_RELEASE"), received);
    }

    @Test
    public void longSwipeRightClosesTheEditorAndAShortOneSettles() {
        start();
        // The swipe moves the preview's container.
        View container = (View) editor.preview.getParent();
        drag(10, 100, 30, 100);
        // A 20 px swipe settles back to no offset and does not close.
        assertEquals(0f, container.getTranslationX(), 0f);
        assertFalse(editor.isFinishing());

        // A 140 px swipe closes the editor.
        drag(10, 100, 150, 100);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void invalidFaceShowsTheErrorDialogWhoseCancelClosesTheEditor() {
        // Asks for a face path where no face is found, which makes loading fail.
        editor = (controller = Robolectric.buildActivity(EditorActivity.class,
                new Intent().putExtra("face", "faces/missing")).setup()).get();
        DialogFragment error = (DialogFragment) editor.getFragmentManager().findFragmentByTag("error");
        assertTrue(error.getDialog().isShowing());
        error.getDialog().cancel();
        // Runs the dialog's cancel handling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }
}
