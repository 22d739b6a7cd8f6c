/*
 * Moves an SVG resource, an int id and its markup string, through a Parcel. The block starts with
 * a back-filled int size header. On read, the string is taken only while the declared length has
 * bytes left. The read always ends by seeking to the block end.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class SvgResource implements Parcelable {

    public SvgResource() {}

    public int id;

    public String svg;

    @Override
    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel in) {
        int startPosition = in.dataPosition();
        int length = in.readInt();
        // A negative header length returns at once, leaving id and svg untouched.
        if (length < 0) {
            return;
        }
        if (length < 4) {
            throw new BadParcelableException("Parcelable too small");
        }
        try {
            this.id = in.readInt();
            if (in.dataPosition() - startPosition < length) {
                // readString gives null when writeString was given null, so a null svg survives
                // the round trip.
                this.svg = in.readString();
            }
        } finally {
            // Runs in finally, so even when readString throws, the position still ends at the
            // declared block end.
            if (startPosition > Integer.MAX_VALUE - length) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            in.setDataPosition(startPosition + length);
        }
    }

    public static final Parcelable.Creator<SvgResource> CREATOR =
            new Parcelable.Creator<SvgResource>() {
                @Override
                public SvgResource createFromParcel(Parcel parcel) {
                    SvgResource value = new SvgResource();
                    value.readFromParcel(parcel);
                    return value;
                }

                @Override
                public SvgResource[] newArray(int size) {
                    return new SvgResource[size];
                }
            };

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int startPosition = out.dataPosition();
        out.writeInt(0);
        out.writeInt(this.id);
        out.writeString(this.svg);

        // With svg null, writeString emits a single -1 int, so the block is 4 header + 4 id + 4 =
        // 12 bytes.
        int endPosition = out.dataPosition();
        out.setDataPosition(startPosition);
        out.writeInt(endPosition - startPosition);
        out.setDataPosition(endPosition);
    }
}
