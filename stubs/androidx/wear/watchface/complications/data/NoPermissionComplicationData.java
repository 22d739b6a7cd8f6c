// Stand-in for androidx.wear.watchface.complications.data.NoPermissionComplicationData (not served).
package androidx.wear.watchface.complications.data;

public class NoPermissionComplicationData extends ComplicationData {
    private final ComplicationText text;
    private final ComplicationText title;
    private final MonochromaticImage monochromaticImage;

    public NoPermissionComplicationData(ComplicationText text, ComplicationText title,
            MonochromaticImage monochromaticImage) {
        super(ComplicationType.NO_PERMISSION, null);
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
