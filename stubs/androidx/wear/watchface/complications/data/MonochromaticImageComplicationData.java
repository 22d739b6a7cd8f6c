// Stand-in for androidx.wear.watchface.complications.data.MonochromaticImageComplicationData (not served).
package androidx.wear.watchface.complications.data;

import android.app.PendingIntent;

public class MonochromaticImageComplicationData extends ComplicationData {
    private final MonochromaticImage monochromaticImage;

    /**
     * The public Builder also needs a content description; this takes none.
     */
    public MonochromaticImageComplicationData(MonochromaticImage monochromaticImage, PendingIntent tapAction) {
        super(ComplicationType.MONOCHROMATIC_IMAGE, tapAction);
        this.monochromaticImage = monochromaticImage;
    }

    public MonochromaticImage getMonochromaticImage() {
        return monochromaticImage;
    }
}
