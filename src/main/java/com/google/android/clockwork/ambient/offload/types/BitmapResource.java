package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stores a description of a bitmap.
 */
public class BitmapResource implements Parcelable {
    /**
     * Uses the size-prefixed layout shared by these types. The bitmap bytes are carried inline, so
     * the size prefix spans the whole byte array.
     */
    public static final Parcelable.Creator<BitmapResource> CREATOR =
            new Parcelable.Creator<BitmapResource>() {
                @Override
                public BitmapResource createFromParcel(Parcel in) {
                    BitmapResource obj = new BitmapResource();
                    obj.readFromParcel(in);
                    return obj;
                }

                @Override
                public BitmapResource[] newArray(int size) {
                    return new BitmapResource[size];
                }
            };

    /**
     * ID of this bitmap.
     */
    public int id;

    /**
     * The raw bytes of the bitmap.
     */
    public byte[] bitmap;

    /**
     * The intrinsic width of the bitmap.
     */
    public int intrinsicWidth;

    /**
     * The intrinsic height of the bitmap.
     */
    public int intrinsicHeight;

    /**
     * The width that the bitmap will be drawn at.
     */
    public int width;

    /**
     * The height that the bitmap will be drawn at.
     */
    public int height;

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
            // The byte array sits between id and the dimensions. Its length is part of the parcel
            // data, which lets the position checks that follow work.
            if ((in.dataPosition() - objectStart) < objectSize) {
                bitmap = in.createByteArray();
                if ((in.dataPosition() - objectStart) < objectSize) {
                    intrinsicWidth = in.readInt();
                    if ((in.dataPosition() - objectStart) < objectSize) {
                        intrinsicHeight = in.readInt();
                        if ((in.dataPosition() - objectStart) < objectSize) {
                            width = in.readInt();
                            if ((in.dataPosition() - objectStart) < objectSize) {
                                height = in.readInt();
                                if ((in.dataPosition() - objectStart) < objectSize) {
                                    // Proceed in this fashion if we add more
                                    // members.
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            // Jump to the declared end so that a shorter or longer record never shifts later
            // reads.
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
        // Write a zero placeholder size and patch it after all fields, byte array included, are
        // written.
        final int objectStart = out.dataPosition();
        out.writeInt(0);
        out.writeInt(id);
        // The order id, bytes, intrinsic size, then drawn size must match readFromParcel.
        out.writeByteArray(bitmap);
        out.writeInt(intrinsicWidth);
        out.writeInt(intrinsicHeight);
        out.writeInt(width);
        out.writeInt(height);
        final int objectEnd = out.dataPosition();
        out.setDataPosition(objectStart);
        out.writeInt(objectEnd - objectStart);
        out.setDataPosition(objectEnd);
    }
}
