package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/** A float that can be bound by a parameter name. */
public class BindableFloat implements Parcelable {

    /**
     * Uses the size-prefixed layout shared by these types. The first field is a float, so reader
     * and writer must both use the float accessors.
     */
    public static final Parcelable.Creator<BindableFloat> CREATOR =
            new Parcelable.Creator<BindableFloat>() {
                @Override
                public BindableFloat createFromParcel(Parcel in) {
                    BindableFloat obj = new BindableFloat();
                    obj.readFromParcel(in);
                    return obj;
                }

                @Override
                public BindableFloat[] newArray(int size) {
                    return new BindableFloat[size];
                }
            };

    /** The value of this number. */
    public float value;

    /** The binding for this number. */
    public String binding;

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

        // A negative size stands for a null object, and nothing further is read.
        final int objectSize = in.readInt();
        if (objectSize < 0)
            return; // null object
        if (objectSize < 4)
            throw new BadParcelableException("Parcelable too small");

        try {
            value = in.readFloat();
            // binding is read only if the declared size extends past the float value.
            if ((in.dataPosition() - objectStart) < objectSize) {
                binding = in.readString();
                if ((in.dataPosition() - objectStart) < objectSize) {
                    // Proceed in this fashion if we add more members.
                }
            }
        } finally {
            // Skip to the declared end even on an exception, so that extra or unread fields never
            // shift the next read.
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
        // The zero is a placeholder size, overwritten once all fields are written.
        final int objectStart = out.dataPosition();
        out.writeInt(0);
        out.writeFloat(value);
        out.writeString(binding);
        final int objectEnd = out.dataPosition();
        out.setDataPosition(objectStart);
        out.writeInt(objectEnd - objectStart);
        out.setDataPosition(objectEnd);
    }
}
