/*
 * Parcels one int id as a record that opens with its byte length, prefix included; CREATOR builds
 * an empty object and fills it through readFromParcel.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A string resource id, sent as a size-prefixed record like its siblings.
 */
public class StringResource implements Parcelable {

    public StringResource() {}

    public int id;

    @Override
    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel in) {
        int startPosition = in.dataPosition();
        int length = in.readInt();
        // A negative length returns with id untouched; a length under 4 cannot cover even the
        // prefix.
        if (length < 0) {
            return;
        }
        if (length < 4) {
            throw new BadParcelableException("Parcelable too small");
        }
        try {
            this.id = in.readInt();
        } finally {
            // The finally block runs even when reading id fails and moves to start plus length,
            // skipping any bytes a longer record adds after id; the guard keeps that sum within
            // int.
            if (startPosition > Integer.MAX_VALUE - length) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            in.setDataPosition(startPosition + length);
        }
    }

    public static final Parcelable.Creator<StringResource> CREATOR =
            new Parcelable.Creator<StringResource>() {
                @Override
                public StringResource createFromParcel(Parcel parcel) {
                    StringResource value = new StringResource();
                    value.readFromParcel(parcel);
                    return value;
                }

                @Override
                public StringResource[] newArray(int size) {
                    return new StringResource[size];
                }
            };

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int startPosition = out.dataPosition();
        // A zero placeholder is rewritten with the measured length, 8 here, before the position
        // returns to the end.
        out.writeInt(0);
        out.writeInt(this.id);
        int endPosition = out.dataPosition();
        out.setDataPosition(startPosition);
        out.writeInt(endPosition - startPosition);
        out.setDataPosition(endPosition);
    }
}
