// Stand-in for androidx.wear.watchface.complications.data.ComplicationData (not served): a type and a tap action.
package androidx.wear.watchface.complications.data;

import android.app.PendingIntent;

/**
 * Keeps only a type and a tap action. The library's ComplicationData also has a valid time range
 * and isActiveAt, which this stub leaves out.
 */
public abstract class ComplicationData {
    private final ComplicationType type;
    private final PendingIntent tapAction;

    protected ComplicationData(ComplicationType type, PendingIntent tapAction) {
        this.type = type;
        this.tapAction = tapAction;
    }

    public ComplicationType getType() {
        return type;
    }

    public PendingIntent getTapAction() {
        return tapAction;
    }
}
