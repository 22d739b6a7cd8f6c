/*
 * Serializes a named constant that carries a type byte alongside float, int and string value
 * slots, and every call writes all of them whatever valueType holds. The Parcel block is
 * length-prefixed, so readFromParcel fills fields in order only while the recorded size has room,
 * and then seeks to the block's end. This class does not interpret valueType; it only copies it.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class OffloadConstant implements Parcelable {
    public static final Creator<OffloadConstant> CREATOR = new Creator<OffloadConstant>() {
        public OffloadConstant createFromParcel(Parcel parcel) {
            OffloadConstant result = new OffloadConstant();
            result.readFromParcel(parcel);
            return result;
        }

        public OffloadConstant[] newArray(int size) {
            return new OffloadConstant[size];
        }
    };
    public float floatValue;
    public int intValue;
    public String name;
    public String stringValue;
    /**
     * Copied as-is through the parcel; nothing in this class checks it against the value slots.
     */
    public byte valueType;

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
                    // A Parcel stores a byte in a full 4-byte slot, so after name each of the next
                    // three reads advances the position by 4 before stringValue is reached.
                    this.valueType = data.readByte();
                    if (data.dataPosition() - pos < length) {
                        this.floatValue = data.readFloat();
                        if (data.dataPosition() - pos < length) {
                            this.intValue = data.readInt();
                            if (data.dataPosition() - pos < length) {
                                this.stringValue = data.readString();
                            }
                        }
                    }
                }
            } finally {
                if (pos > Integer.MAX_VALUE - length) {
                    throw new BadParcelableException("Overflow in the size of parcelable");
                }
                // Skips any trailing bytes that a longer writer appended beyond stringValue.
                data.setDataPosition(pos + length);
            }
        }
    }

    public final void writeToParcel(Parcel out, int callerFlags) {
        int sizePos = out.dataPosition();
        out.writeInt(0);
        out.writeString(this.name);
        out.writeByte(this.valueType);
        out.writeFloat(this.floatValue);
        out.writeInt(this.intValue);
        out.writeString(this.stringValue);
        int end = out.dataPosition();
        out.setDataPosition(sizePos);
        out.writeInt(end - sizePos);
        out.setDataPosition(end);
    }
}
