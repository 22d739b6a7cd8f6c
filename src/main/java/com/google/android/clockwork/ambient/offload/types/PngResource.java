/*
 * Carries an integer id, a raw byte array and integer width and height through a Parcel as a
 * size-prefixed block. writeToParcel emits id, data, width and height and backfills the size.
 * readFromParcel reads them back in that order while the stored size allows, then jumps to the end
 * of the block.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class PngResource implements Parcelable {
    public static final Creator<PngResource> CREATOR = new Creator<PngResource>() {
        public PngResource createFromParcel(Parcel parcel) {
            PngResource result = new PngResource();
            result.readFromParcel(parcel);
            return result;
        }

        public PngResource[] newArray(int size) {
            return new PngResource[size];
        }
    };
    /**
     * Bytes are copied into and out of the parcel as given; width and height sit beside them and
     * are never compared with them here.
     */
    public byte[] data;
    public int height;
    public int id;

    public int width;

    public int describeContents() {
        return 0;
    }

    /**
     * Inside this method the parameter named data is the Parcel, so the byte-array field must be
     * reached as this.data.
     */
    public final void readFromParcel(Parcel data) {
        int pos = data.dataPosition();
        int length = data.readInt();
        if (length >= 0) {
            if (length < 4) {
                throw new BadParcelableException("Parcelable too small");
            }
            try {
                this.id = data.readInt();
                if (data.dataPosition() - pos < length) {
                    this.data = data.createByteArray();
                    // A block that ends right after the array leaves width and height at their
                    // prior values.
                    if (data.dataPosition() - pos < length) {
                        this.width = data.readInt();
                        if (data.dataPosition() - pos < length) {
                            this.height = data.readInt();
                        }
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
        out.writeInt(this.id);
        out.writeByteArray(this.data);
        out.writeInt(this.width);
        out.writeInt(this.height);
        int end = out.dataPosition();
        out.setDataPosition(sizePos);
        out.writeInt(end - sizePos);
        out.setDataPosition(end);
    }
}
