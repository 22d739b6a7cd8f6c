/*
 * Base for parcelables that report no special contents, since describeContents returns 0.
 */
package app.platform.core.services.dialog.internal.parcel;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
