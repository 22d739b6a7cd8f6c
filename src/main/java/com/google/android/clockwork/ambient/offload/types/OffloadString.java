/*
 * Holds a name, a list of data source names and a format string, and writes them to a Parcel
 * inside a block prefixed by its own byte count. The count is backfilled after the fields are
 * written. On read it decides how many trailing fields exist and where the next object begins.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class OffloadString implements Parcelable {
    public static final Creator<OffloadString> CREATOR = new Creator<OffloadString>() {
        public OffloadString createFromParcel(Parcel parcel) {
            OffloadString result = new OffloadString();
            result.readFromParcel(parcel);
            return result;
        }

        public OffloadString[] newArray(int size) {
            return new OffloadString[size];
        }
    };
    public String[] dataSources;
    public String formatString;
    public String name;

    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel data) {
        int pos = data.dataPosition();
        int length = data.readInt();
        if (length >= 0) {
            if (length < 4) {
                throw new BadParcelableException("Parcelable too small");
            }
            try {
                this.name = data.readString();
                if (data.dataPosition() - pos < length) {
                    // The array comes second, between the two strings, so writeToParcel must keep
                    // the same order or the strings and the array would be misread.
                    this.dataSources = data.createStringArray();
                    if (data.dataPosition() - pos < length) {
                        this.formatString = data.readString();
                    }
                }
            } finally {
                if (pos > Integer.MAX_VALUE - length) {
                    throw new BadParcelableException("Overflow in the size of parcelable");
                }
                data.setDataPosition(pos + length);
            }
        }
    }

    public final void writeToParcel(Parcel out, int callerFlags) {
        int sizePos = out.dataPosition();
        out.writeInt(0);
        out.writeString(this.name);
        out.writeStringArray(this.dataSources);
        out.writeString(this.formatString);
        int end = out.dataPosition();
        // Moves back to overwrite the placeholder at sizePos, then forward again so the parcel
        // ends after formatString.
        out.setDataPosition(sizePos);
        out.writeInt(end - sizePos);
        out.setDataPosition(end);
    }
}
