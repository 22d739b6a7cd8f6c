/*
 * Moves a TrueType font resource, an int id plus the raw font bytes, through a Parcel as one block
 * led by a back-filled int size header. The reader takes the byte array only while the declared
 * length leaves room for it. The reader always ends by seeking past the whole block.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class TtfFontResource implements Parcelable {

    public TtfFontResource() {}

    public int id;

    public byte[] ttf;

    @Override
    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel in) {
        int startPosition = in.dataPosition();
        int length = in.readInt();
        // A negative header length returns immediately, with id and ttf untouched and no seek.
        if (length < 0) {
            return;
        }
        if (length < 4) {
            throw new BadParcelableException("Parcelable too small");
        }
        try {
            this.id = in.readInt();
            if (in.dataPosition() - startPosition < length) {
                // createByteArray reads the length int and then the bytes; a written null (length
                // -1) yields null.
                this.ttf = in.createByteArray();
            }
        } finally {
            // The overflow guard and seek run in finally, so the position ends at the block end
            // even if the array read fails.
            if (startPosition > Integer.MAX_VALUE - length) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            in.setDataPosition(startPosition + length);
        }
    }

    public static final Parcelable.Creator<TtfFontResource> CREATOR =
            new Parcelable.Creator<TtfFontResource>() {
                @Override
                public TtfFontResource createFromParcel(Parcel parcel) {
                    TtfFontResource value = new TtfFontResource();
                    value.readFromParcel(parcel);
                    return value;
                }

                @Override
                public TtfFontResource[] newArray(int size) {
                    return new TtfFontResource[size];
                }
            };

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int startPosition = out.dataPosition();
        out.writeInt(0);
        out.writeInt(this.id);
        out.writeByteArray(this.ttf);

        // For a 10-byte ttf, the bytes are padded to 12, so the block is 4 header + 4 id + 4 array
        // length + 12 = 24 bytes.
        int endPosition = out.dataPosition();
        out.setDataPosition(startPosition);
        out.writeInt(endPosition - startPosition);
        out.setDataPosition(endPosition);
    }
}
