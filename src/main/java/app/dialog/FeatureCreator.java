/*
 * Rebuilds a Feature from a parcel by reading tagged fields until the end offset taken from the
 * header. Fields 1 to 3 are kept and every other field is skipped. The object is constructed only
 * after the end check.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import lib.support.Helpers;

/** Reads what {@link Feature#writeToParcel} writes: field 1 the name, 2 the legacy version, 3 the version. */
public final class FeatureCreator implements Parcelable.Creator<Feature> {
    @Override
    public Feature createFromParcel(final Parcel parcel) {
        final int end = Helpers.readHeader(parcel);
        String name = null;
        int legacyVersion = 0;
        // -1 stands for a version the parcel did not carry. Likewise, name stays null and
        // legacyVersion stays 0 when their fields are absent.
        long version = -1L;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // The cast keeps the low 16 bits of the header as the field id, so a header of
            // 0x00080003 selects case 3.
            switch ((char) header) {
                case 1:
                    name = Helpers.readString(parcel, header);
                    break;
                case 2:
                    legacyVersion = Helpers.readInt(parcel, header);
                    break;
                case 3:
                    version = Helpers.readLong(parcel, header);
                    break;
                default:
                    Helpers.skipField(parcel, header);
            }
        }
        Helpers.checkEnd(parcel, end);
        return new Feature(name, legacyVersion, version);
    }

    @Override
    public Feature[] newArray(final int size) {
        return new Feature[size];
    }
}
