/*
 * Carries a name and an integer modulus across a Parcel in a self-sized block. The writer
 * backfills the block's byte count, and the reader stops early or skips ahead according to that
 * count.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class ModuloMapping implements Parcelable {
    public static final Creator<ModuloMapping> CREATOR = new Creator<ModuloMapping>() {
        public ModuloMapping createFromParcel(Parcel parcel) {
            ModuloMapping result = new ModuloMapping();
            result.readFromParcel(parcel);
            return result;
        }

        public ModuloMapping[] newArray(int size) {
            return new ModuloMapping[size];
        }
    };
    public int modulus;
    public String name;

    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel data) {
        int pos = data.dataPosition();
        int length = data.readInt();
        // A negative size reads nothing more and leaves name and modulus untouched, with the
        // parcel positioned just after the size int.
        if (length >= 0) {
            if (length < 4) {
                throw new BadParcelableException("Parcelable too small");
            }
            try {
                this.name = data.readString();
                if (data.dataPosition() - pos < length) {
                    this.modulus = data.readInt();
                }
            } finally {
                // Guards pos + length against int overflow before it is used as the next read
                // position.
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
        out.writeInt(this.modulus);
        int end = out.dataPosition();
        out.setDataPosition(sizePos);
        // Writes end - sizePos, which is 4 for the size int plus the name's bytes plus 4 for
        // modulus. The position is then restored to end so that later writes follow this block.
        out.writeInt(end - sizePos);
        out.setDataPosition(end);
    }
}
