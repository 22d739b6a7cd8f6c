package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/** A key-value pair. The value is a byte array. */
public class KeyValuePair implements Parcelable {

    /**
     * Uses the size-prefixed layout shared by these types. Used as the element type of
     * CustomResource.keyValues.
     */
    public static final Parcelable.Creator<KeyValuePair> CREATOR =
            new Parcelable.Creator<KeyValuePair>() {
                @Override
                public KeyValuePair createFromParcel(Parcel in) {
                    KeyValuePair obj = new KeyValuePair();
                    obj.readFromParcel(in);
                    return obj;
                }

                @Override
                public KeyValuePair[] newArray(int size) {
                    return new KeyValuePair[size];
                }
            };

    /** The key in this pair. */
    public String key;

    /** The value in this pair. */
    public byte[] value;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Initializes the object data from a parcel.
     *
     * @param in The parcel containing the object data.
     */
    public final void readFromParcel(Parcel in) {
        final int objectStart = in.dataPosition();

        final int objectSize = in.readInt();
        // A negative size is the null marker, and key and value are left untouched.
        if (objectSize < 0)
            return; // null object
        if (objectSize < 4)
            throw new BadParcelableException("Parcelable too small");

        try {
            key = in.readString();
            // value is read only if the declared size extends past the key string.
            if ((in.dataPosition() - objectStart) < objectSize) {
                value = in.createByteArray();
                if ((in.dataPosition() - objectStart) < objectSize) {
                    // Proceed in this fashion if we add more members.
                }
            }
        } finally {
            // Always realign to the declared end, so an array of pairs stays in step element by
            // element.
            if (objectStart > Integer.MAX_VALUE - objectSize) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            in.setDataPosition(objectStart + objectSize);
        }
    }

    /**
     * Serializes the object to a parcel.
     *
     * @param out The parcel to store the object data.
     * @param flags Parcel writing flags.
     */
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Write a placeholder size and backfill it after the key and value are written.
        final int objectStart = out.dataPosition();
        out.writeInt(0);
        out.writeString(key);
        out.writeByteArray(value);
        final int objectEnd = out.dataPosition();
        out.setDataPosition(objectStart);
        out.writeInt(objectEnd - objectStart);
        out.setDataPosition(objectEnd);
    }
}
