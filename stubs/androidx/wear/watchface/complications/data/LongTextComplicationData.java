// Stand-in for androidx.wear.watchface.complications.data.LongTextComplicationData (not served).
package androidx.wear.watchface.complications.data;

import android.app.PendingIntent;

public class LongTextComplicationData extends ComplicationData {
    private final ComplicationText text;
    private final ComplicationText title;
    private final MonochromaticImage monochromaticImage;
    private final SmallImage smallImage;

    /**
     * No content description, and null text isn't refused, unlike the public Builder.
     */
    public LongTextComplicationData(ComplicationText text, ComplicationText title,
            MonochromaticImage monochromaticImage, SmallImage smallImage, PendingIntent tapAction) {
        super(ComplicationType.LONG_TEXT, tapAction);
        this.text = text;
        this.title = title;
        this.monochromaticImage = monochromaticImage;
        this.smallImage = smallImage;
    }

    public ComplicationText getText() {
        return text;
    }

    public ComplicationText getTitle() {
        return title;
    }

    public MonochromaticImage getMonochromaticImage() {
        return monochromaticImage;
    }

    public SmallImage getSmallImage() {
        return smallImage;
    }
}
