package app.dialog;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorDialogFragmentTest {

    @Test
    public void cancellingTheShownDialogReachesTheListener() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final DialogInterface[] cancelled = new DialogInterface[1];
        final ErrorDialogFragment fragment = new ErrorDialogFragment();
        fragment.dialog = new AlertDialog.Builder(activity).setMessage("Invalid watch face").create();
        fragment.cancelListener = d -> cancelled[0] = d;
        fragment.show(activity.getFragmentManager(), "error");
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        fragment.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(fragment.dialog, cancelled[0]);
    }
}
