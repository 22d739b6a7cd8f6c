package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/** A CustomResource stores a list of key and byte array values. */
public class CustomResource implements Parcelable {

    /**
     * Uses the size-prefixed layout shared by these types. keyValues is a typed array, so each
     * element carries its own size prefix from KeyValuePair.
     */
    public static final Parcelable.Creator<CustomResource> CREATOR =
            new Parcelable.Creator<CustomResource>() {
                @Override
                public CustomResource createFromParcel(Parcel in) {
                    CustomResource obj = new CustomResource();
                    obj.readFromParcel(in);
                    return obj;
                }

                @Override
                public CustomResource[] newArray(int size) {
                    return new CustomResource[size];
                }
            };

    /** The id of this resource. */
    public int id;

    /** The list of key-value pairs in this resource. */
    public KeyValuePair[] keyValues;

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
            id = in.readInt();
            if ((in.dataPosition() - objectStart) < objectSize) {
                // Elements are built with KeyValuePair.CREATOR, so each pair is also skipped to
                // its own declared end.
                keyValues = in.createTypedArray(KeyValuePair.CREATOR);
                if ((in.dataPosition() - objectStart) < objectSize) {
                    // Proceed in this fashion if we add more members.
                }
            }
        } finally {
            // Always continue after the whole resource, whatever was read inside it.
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
        // Reserve the size slot now and backfill it after the typed array has been written.
        final int objectStart = out.dataPosition();
        out.writeInt(0);
        out.writeInt(id);
        out.writeTypedArray(keyValues, 0);
        final int objectEnd = out.dataPosition();
        out.setDataPosition(objectStart);
        out.writeInt(objectEnd - objectStart);
        out.setDataPosition(objectEnd);
    }
}
