/*
 * Pairs a name with an expression string and moves both through a Parcel as one block. The block's
 * first int is its total byte size, written after the fields by backfilling. Reading honours that
 * size, so a block written with only the name leaves expr unset, and extra trailing data is
 * skipped.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class OffloadExpression implements Parcelable {
    public static final Creator<OffloadExpression> CREATOR = new Creator<OffloadExpression>() {
        public OffloadExpression createFromParcel(Parcel parcel) {
            OffloadExpression result = new OffloadExpression();
            result.readFromParcel(parcel);
            return result;
        }

        public OffloadExpression[] newArray(int size) {
            return new OffloadExpression[size];
        }
    };
    public String expr;
    public String name;

    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel data) {
        int pos = data.dataPosition();
        int length = data.readInt();
        if (length >= 0) {
            // Every block written here counts its own 4-byte size int, so smaller values are
            // rejected.
            if (length < 4) {
                throw new BadParcelableException("Parcelable too small");
            }
            try {
                this.name = data.readString();
                if (data.dataPosition() - pos < length) {
                    this.expr = data.readString();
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
        // This placeholder is overwritten below once the block's size is known.
        out.writeInt(0);
        out.writeString(this.name);
        out.writeString(this.expr);
        int end = out.dataPosition();
        out.setDataPosition(sizePos);
        // end - sizePos covers the size int and both strings.
        out.writeInt(end - sizePos);
        out.setDataPosition(end);
    }
}
