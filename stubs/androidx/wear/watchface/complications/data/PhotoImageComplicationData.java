// Stand-in for androidx.wear.watchface.complications.data.PhotoImageComplicationData (not served).
package androidx.wear.watchface.complications.data;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

public class PhotoImageComplicationData extends ComplicationData {
    private final Icon photoImage;

    /**
     * No content description, which the public Builder requires.
     */
    public PhotoImageComplicationData(Icon photoImage, PendingIntent tapAction) {
        super(ComplicationType.PHOTO_IMAGE, tapAction);
        this.photoImage = photoImage;
    }

    public Icon getPhotoImage() {
        return photoImage;
    }
}
