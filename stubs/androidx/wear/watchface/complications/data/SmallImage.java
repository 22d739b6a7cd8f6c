// Stand-in for androidx.wear.watchface.complications.data.SmallImage (not served): an image, its ambient form and type.
package androidx.wear.watchface.complications.data;

import android.graphics.drawable.Icon;

public class SmallImage {
    private final Icon image;
    private final Icon ambientImage;
    private final SmallImageType type;

    public SmallImage(Icon image, SmallImageType type, Icon ambientImage) {
        this.image = image;
        this.type = type;
        this.ambientImage = ambientImage;
    }

    public Icon getImage() {
        return image;
    }

    public Icon getAmbientImage() {
        return ambientImage;
    }

    public SmallImageType getType() {
        return type;
    }
}
