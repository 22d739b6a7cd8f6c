/*
 * Serializes an id, an int array named contents, pivot coordinates pivotX and pivotY, and an
 * optional BindableFloat angleDeg into a Parcel block that starts with its own byte size. On read,
 * fields are restored in the same order while the block still has bytes left. The position is then
 * moved to the block end so that following data lines up.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class RotationGroup implements Parcelable {
    public static final Creator<RotationGroup> CREATOR = new Creator<RotationGroup>() {
        public RotationGroup createFromParcel(Parcel parcel) {
            RotationGroup result = new RotationGroup();
            result.readFromParcel(parcel);
            return result;
        }

        public RotationGroup[] newArray(int size) {
            return new RotationGroup[size];
        }
    };
    public BindableFloat angleDeg;
    /**
     * Copied as a plain int array; nothing here checks what the values refer to.
     */
    public int[] contents;
    public int id;
    public float pivotX;
    public float pivotY;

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
                this.id = data.readInt();
                if (data.dataPosition() - pos < length) {
                    this.contents = data.createIntArray();
                    if (data.dataPosition() - pos < length) {
                        this.pivotX = data.readFloat();
                        if (data.dataPosition() - pos < length) {
                            this.pivotY = data.readFloat();
                            // angleDeg comes last, so a shorter block, such as one ending after
                            // pivotY, leaves it at its prior value, which is null on a fresh
                            // instance.
                            if (data.dataPosition() - pos < length) {
                                if (data.readInt() != 0) {
                                    this.angleDeg = BindableFloat.CREATOR.createFromParcel(data);
                                } else {
                                    this.angleDeg = null;
                                }
                            }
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
        out.writeIntArray(this.contents);
        out.writeFloat(this.pivotX);
        out.writeFloat(this.pivotY);
        // Writes presence int 1 followed by the nested BindableFloat, or a lone 0 when angleDeg is
        // null. The reader relies on this marker to know whether nested data follows.
        if (this.angleDeg != null) {
            out.writeInt(1);
            this.angleDeg.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        int end = out.dataPosition();
        out.setDataPosition(sizePos);
        // Backfills the size, so a reader that knows fewer fields can still skip past the rest of
        // the block.
        out.writeInt(end - sizePos);
        out.setDataPosition(end);
    }
}
