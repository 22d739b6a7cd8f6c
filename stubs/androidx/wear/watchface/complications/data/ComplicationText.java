// Stand-in for androidx.wear.watchface.complications.data.ComplicationText (not served): text that may change with time.
package androidx.wear.watchface.complications.data;

import android.content.res.Resources;

import java.time.Instant;

public interface ComplicationText {
    CharSequence getTextAt(Resources resources, Instant instant);

    Instant getNextChangeTime(Instant afterInstant);
}
