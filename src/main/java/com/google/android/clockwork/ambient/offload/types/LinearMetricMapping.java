/*
 * Holds a name and two floats, m and b, and moves them through an Android Parcel as one
 * length-prefixed block. writeToParcel reserves a size int, writes name, m and b in that order,
 * then backfills the size. readFromParcel uses that size to read only the fields the block holds
 * and to jump past anything it does not know.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class LinearMetricMapping implements Parcelable {
    public static final Creator<LinearMetricMapping> CREATOR = new Creator<LinearMetricMapping>() {
        public LinearMetricMapping createFromParcel(Parcel parcel) {
            LinearMetricMapping result = new LinearMetricMapping();
            result.readFromParcel(parcel);
            return result;
        }

        public LinearMetricMapping[] newArray(int size) {
            return new LinearMetricMapping[size];
        }
    };
    public float b;
    public String name;

    public float m;

    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel data) {
        // The size counts from here, so it includes the 4-byte size int itself; a block holding
        // only the header has length 4.
        int pos = data.dataPosition();
        int length = data.readInt();
        if (length >= 0) {
            if (length < 4) {
                throw new BadParcelableException("Parcelable too small");
            }
            try {
                this.name = data.readString();
                // Each later field is read only while the bytes consumed since pos stay below
                // length. A block that ends right after name leaves m and b at 0 on a fresh
                // instance.
                if (data.dataPosition() - pos < length) {
                    this.m = data.readFloat();
                    if (data.dataPosition() - pos < length) {
                        this.b = data.readFloat();
                    }
                }
            } finally {
                if (pos > Integer.MAX_VALUE - length) {
                    throw new BadParcelableException("Overflow in the size of parcelable");
                }
                // This runs even if a read throws, leaving the parcel just past this block for
                // whatever the caller reads next.
                data.setDataPosition(pos + length);
            }
        }
    }

    public final void writeToParcel(Parcel out, int callerFlags) {
        int sizePos = out.dataPosition();
        out.writeInt(0);
        out.writeString(this.name);
        out.writeFloat(this.m);
        out.writeFloat(this.b);
        int end = out.dataPosition();
        out.setDataPosition(sizePos);
        out.writeInt(end - sizePos);
        out.setDataPosition(end);
    }
}
