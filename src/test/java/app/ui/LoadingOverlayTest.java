/*
 * Checks two parts of the editor overlay UI. A bound slot's complication outline must be drawn,
 * and the loading screen's pulse animation must follow the activity's pause and resume. The first
 * case draws the overlay view into a 200x200 bitmap and samples pixels; the second attaches a
 * LoadingFragment and steps the activity through its lifecycle.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.resource.decode.ComplicationInfo;
import app.watchface.editor.selector.SelectableItemView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadingOverlayTest {

    @Test
    public void complicationOutlinesAreStrokedInThePrimaryColour() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectableItemView slot = new SelectableItemView(activity);
        slot.bind(1, new ComplicationInfo(1, "left", Collections.singletonList("SHORT_TEXT"), "EMPTY",
                "SHORT_TEXT", true, 20, 40, 60, 80), 1f, 1f, (key, types) -> { });
        OverlayViewModel model = new OverlayViewModel();
        model.showComplications(activity, Arrays.asList(slot));

        View overlay = model.getView();
        // The view is measured and laid out by hand at 200x200, since it is drawn without being
        // attached to a window.
        overlay.measure(200, 200);
        overlay.layout(0, 0, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(frame));

        // complication_stroke is 3: the left edge at x 20.5 covers pixel 21 fully; the inside stays clear.
        assertEquals(activity.getColor(app.resources.ColorRes.colorPrimary), frame.getPixel(21, 80));
        // Zero is fully transparent, so the stroke does not fill the slot.
        assertEquals(0, frame.getPixel(50, 80));
    }

    @Test
    public void pausingTheLoadingScreenStopsItsPulse() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // The loading icon is requested on the activity-scoped view model before the fragment is
        // added.
        new ViewModelProvider(activity).get(OverlayViewModel.class).showLoadingIcon(activity);
        LoadingFragment fragment = new LoadingFragment();
        // commitNow attaches the fragment at once, so it follows the activity's lifecycle before
        // the pause.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        controller.pause();
        // Pausing the activity must stop the animator, and resuming must start it again.
        assertFalse(fragment.pulseAnimator.isStarted());
        controller.resume();
        assertTrue(fragment.pulseAnimator.isStarted());
    }
}
