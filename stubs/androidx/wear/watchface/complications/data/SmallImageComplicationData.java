// Stand-in for androidx.wear.watchface.complications.data.SmallImageComplicationData (not served).
package androidx.wear.watchface.complications.data;

import android.app.PendingIntent;

public class SmallImageComplicationData extends ComplicationData {
    private final SmallImage smallImage;

    /**
     * No content description, which the public Builder requires.
     */
    public SmallImageComplicationData(SmallImage smallImage, PendingIntent tapAction) {
        super(ComplicationType.SMALL_IMAGE, tapAction);
        this.smallImage = smallImage;
    }

    public SmallImage getSmallImage() {
        return smallImage;
    }
}
