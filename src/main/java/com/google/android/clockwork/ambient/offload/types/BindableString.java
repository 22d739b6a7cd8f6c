package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wrapper for a value that can be mapped to a parameter.
 */
public class BindableString implements Parcelable {

    /**
     * Uses the size-prefixed layout shared by these types. The four fields are read and written in
     * this order, and new fields must follow glyphIndexBindings.
     */
    public static final Parcelable.Creator<BindableString> CREATOR =
            new Parcelable.Creator<BindableString>() {
                @Override
                public BindableString createFromParcel(Parcel in) {
                    BindableString obj = new BindableString();
                    obj.readFromParcel(in);
                    return obj;
                }

                @Override
                public BindableString[] newArray(int size) {
                    return new BindableString[size];
                }
            };

    /** The value for this parameter. */
    public String value;

    /** The binding for this parameter. */
    public String binding;

    /** The glyphs to be used. */
    public char[] glyphIndices;

    /** The bindings for each glyph. */
    public String[] glyphIndexBindings;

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
        // A negative size is the null marker, and no fields are read.
        if (objectSize < 0)
            return; // null object
        if (objectSize < 4)
            throw new BadParcelableException("Parcelable too small");

        try {
            value = in.readString();
            // Each later field is read only if the declared size still covers it. Data from an
            // older writer leaves the remaining fields as they were.
            if ((in.dataPosition() - objectStart) < objectSize) {
                binding = in.readString();
                if ((in.dataPosition() - objectStart) < objectSize) {
                    glyphIndices = in.createCharArray();
                    if ((in.dataPosition() - objectStart) < objectSize) {
                        glyphIndexBindings = in.createStringArray();
                        if ((in.dataPosition() - objectStart) < objectSize) {
                            // Proceed in this fashion if we add more
                            // members.
                        }
                    }
                }
            }
        } finally {
            // Always realign to the declared end, including when an array read fails partway.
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
        // The size placeholder is backfilled below. The field order must match readFromParcel.
        final int objectStart = out.dataPosition();
        out.writeInt(0);
        out.writeString(value);
        out.writeString(binding);
        out.writeCharArray(glyphIndices);
        out.writeStringArray(glyphIndexBindings);
        final int objectEnd = out.dataPosition();
        out.setDataPosition(objectStart);
        out.writeInt(objectEnd - objectStart);
        out.setDataPosition(objectEnd);
    }
}
