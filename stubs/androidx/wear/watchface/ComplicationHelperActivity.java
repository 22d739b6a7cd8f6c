// Stand-in for androidx.wear.watchface.ComplicationHelperActivity (not served): the screen that asks for the complication permission.
package androidx.wear.watchface;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ComplicationHelperActivity extends Activity {
    public static final String EXTRA_WATCH_FACE_COMPONENT = "watch_face_component";

    public static Intent createPermissionRequestHelperIntent(Context context, ComponentName watchFaceComponent) {
        return new Intent(context, ComplicationHelperActivity.class)
                .putExtra(EXTRA_WATCH_FACE_COMPONENT, watchFaceComponent);
    }
}
