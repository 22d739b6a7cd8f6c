package app.watchface.editor.selector;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.wear.watchface.complications.data.ComplicationType;

import app.resource.decode.ComplicationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectableItemViewTest {

    @Test
    public void tapOnSlotReportsItsIdAndTypesAtTheViewerScale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        List<Object> selected = new ArrayList<>();
        SelectableItemView slot = new SelectableItemView(activity);
        ComplicationInfo info = new ComplicationInfo(7, "top", Arrays.asList("SHORT_TEXT", "ICON"), "EMPTY",
                "SHORT_TEXT", true, 10, 20, 30, 40);
        slot.bind(7, info, 2f, 2f, (key, types) -> {
            selected.add(key);
            selected.add(types);
        });
        root.addView(slot);
        root.measure(400, 400);
        root.layout(0, 0, 400, 400);

        // (70, 100) lies in the slot only once its document bounds (10,20)-(40,60) are scaled by 2.
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 70, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 70, 100, 0));

        assertEquals(Arrays.asList(7, Arrays.asList(ComplicationType.SHORT_TEXT,
                ComplicationType.MONOCHROMATIC_IMAGE)), selected);
    }
}
