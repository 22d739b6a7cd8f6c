package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/** Wrapper for a value that can be mapped to a parameter. */
public class BindableInt implements Parcelable {

    /**
     * Uses the size-prefixed layout shared by these types. New fields must go after binding to
     * stay readable by older code.
     */
    public static final Parcelable.Creator<BindableInt> CREATOR =
            new Parcelable.Creator<BindableInt>() {
                @Override
                public BindableInt createFromParcel(Parcel in) {
                    BindableInt obj = new BindableInt();
                    obj.readFromParcel(in);
                    return obj;
                }

                @Override
                public BindableInt[] newArray(int size) {
                    return new BindableInt[size];
                }
            };

    /** The value for this parameter. */
    public int value;

    /** The binding for this parameter. */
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

        // A negative size is the null marker. The object keeps its default field values.
        final int objectSize = in.readInt();
        if (objectSize < 0)
            return; // null object
        if (objectSize < 4)
            throw new BadParcelableException("Parcelable too small");

        try {
            value = in.readInt();
            // Bounds check against the declared size. Data from a shorter writer leaves binding as
            // it was.
            if ((in.dataPosition() - objectStart) < objectSize) {
                binding = in.readString();
                if ((in.dataPosition() - objectStart) < objectSize) {
                    // Proceed in this fashion if we add more members.
                }
            }
        } finally {
            // Always resume after the whole object, however many fields were actually read.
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
        // Write a placeholder length first, then backfill it with the real byte count.
        final int objectStart = out.dataPosition();
        out.writeInt(0);
        out.writeInt(value);
        out.writeString(binding);
        final int objectEnd = out.dataPosition();
        out.setDataPosition(objectStart);
        out.writeInt(objectEnd - objectStart);
        out.setDataPosition(objectEnd);
    }
}
