// Stand-in for androidx.wear.watchface.complications.data.RangedValueComplicationData (not served).
package androidx.wear.watchface.complications.data;

import android.app.PendingIntent;

public class RangedValueComplicationData extends ComplicationData {
    private final float value;
    private final float min;
    private final float max;
    private final ComplicationText text;
    private final ComplicationText title;
    private final MonochromaticImage monochromaticImage;

    /**
     * Unlike the public Builder, this takes no content description.
     */
    public RangedValueComplicationData(float value, float min, float max, ComplicationText text,
            ComplicationText title, MonochromaticImage monochromaticImage, PendingIntent tapAction) {
        super(ComplicationType.RANGED_VALUE, tapAction);
        this.value = value;
        this.min = min;
        this.max = max;
        this.text = text;
        this.title = title;
        this.monochromaticImage = monochromaticImage;
    }

    public float getValue() {
        return value;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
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
