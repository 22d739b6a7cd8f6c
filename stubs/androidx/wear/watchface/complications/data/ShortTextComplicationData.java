// Stand-in for androidx.wear.watchface.complications.data.ShortTextComplicationData (not served).
package androidx.wear.watchface.complications.data;

import android.app.PendingIntent;

public class ShortTextComplicationData extends ComplicationData {
    private final ComplicationText text;
    private final ComplicationText title;
    private final MonochromaticImage monochromaticImage;

    /**
     * No content description is taken and null text isn't refused, unlike the public Builder.
     */
    public ShortTextComplicationData(ComplicationText text, ComplicationText title,
            MonochromaticImage monochromaticImage, PendingIntent tapAction) {
        super(ComplicationType.SHORT_TEXT, tapAction);
        this.text = text;
        this.title = title;
        this.monochromaticImage = monochromaticImage;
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
}
