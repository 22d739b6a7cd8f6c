/*
 * Holds a name, a float array of thresholds and a string array val, moved through a Parcel in that
 * order inside a block that starts with its own total byte size. The reader uses the size to stop
 * after the fields the block actually contains and to skip anything after them.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class RangeMapping implements Parcelable {
    public static final Creator<RangeMapping> CREATOR = new Creator<RangeMapping>() {
        public RangeMapping createFromParcel(Parcel parcel) {
            RangeMapping result = new RangeMapping();
            result.readFromParcel(parcel);
            return result;
        }

        public RangeMapping[] newArray(int size) {
            return new RangeMapping[size];
        }
    };
    public String name;
    /**
     * Written and read independently of val, each with its own element count; this class does not
     * tie the two lengths together.
     */
    public float[] thresholds;
    public String[] val;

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
                    // If the block ended after name, neither array is read and both keep their
                    // prior values, which are null on a fresh instance.
                    this.thresholds = data.createFloatArray();
                    if (data.dataPosition() - pos < length) {
                        this.val = data.createStringArray();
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
        out.writeFloatArray(this.thresholds);
        out.writeStringArray(this.val);
        int end = out.dataPosition();
        out.setDataPosition(sizePos);
        out.writeInt(end - sizePos);
        out.setDataPosition(end);
    }
}
