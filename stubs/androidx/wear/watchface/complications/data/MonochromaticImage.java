// Stand-in for androidx.wear.watchface.complications.data.MonochromaticImage (not served): an icon and its ambient form.
package androidx.wear.watchface.complications.data;

import android.graphics.drawable.Icon;

public class MonochromaticImage {
    private final Icon image;
    private final Icon ambientImage;

    public MonochromaticImage(Icon image, Icon ambientImage) {
        this.image = image;
        this.ambientImage = ambientImage;
    }

    public Icon getImage() {
        return image;
    }

    public Icon getAmbientImage() {
        return ambientImage;
    }
}
