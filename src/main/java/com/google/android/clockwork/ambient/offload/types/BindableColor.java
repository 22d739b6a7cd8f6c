package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/** A color that can be bound by a parameter name. */
public class BindableColor implements Parcelable {

    /**
     * Uses the same size-prefixed layout as the other types here. Fields added later must be
     * appended after binding so that older readers can skip them.
     */
    public static final Parcelable.Creator<BindableColor> CREATOR =
            new Parcelable.Creator<BindableColor>() {
                @Override
                public BindableColor createFromParcel(Parcel in) {
                    BindableColor obj = new BindableColor();
                    obj.readFromParcel(in);
                    return obj;
                }

                @Override
                public BindableColor[] newArray(int size) {
                    return new BindableColor[size];
                }
            };

    /** The value of this color. */
    public int value;

    /** The binding for this color. */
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

        // A negative size means a null object, and the fields are left untouched.
        final int objectSize = in.readInt();
        if (objectSize < 0)
            return; // null object
        if (objectSize < 4)
            throw new BadParcelableException("Parcelable too small");

        try {
            value = in.readInt();
            // Data from a writer that stopped after value leaves binding unread. Whatever value
            // binding already held is kept.
            if ((in.dataPosition() - objectStart) < objectSize) {
                binding = in.readString();
                if ((in.dataPosition() - objectStart) < objectSize) {
                    // Proceed in this fashion if we add more members.
                }
            }
        } finally {
            // Always move past the whole object so that the next value in the parcel lines up.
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
        // Reserve the size slot now and patch it below with objectEnd minus objectStart.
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
