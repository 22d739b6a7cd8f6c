package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Specifies the size of a sprite.
 */
public class FixedSizeSprite implements Parcelable {

    /**
     * Uses the size-prefixed layout shared by these types. The char fields are stored as full ints
     * on the wire.
     */
    public static final Parcelable.Creator<FixedSizeSprite> CREATOR =
            new Parcelable.Creator<FixedSizeSprite>() {
                @Override
                public FixedSizeSprite createFromParcel(Parcel in) {
                    FixedSizeSprite obj = new FixedSizeSprite();
                    obj.readFromParcel(in);
                    return obj;
                }

                @Override
                public FixedSizeSprite[] newArray(int size) {
                    return new FixedSizeSprite[size];
                }
            };

    /** Width of the sprite. */
    public char spriteWidth;

    /** Height of the sprite. */
    public char spriteHeight;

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
            {
                // Read as an int and narrowed to char, which keeps only the low 16 bits. Example:
                // 65537 becomes 1.
                final int val = in.readInt();
                spriteWidth = (char) val;
            }
            // spriteHeight is read only if the declared size covers it. Otherwise it keeps its
            // prior value.
            if ((in.dataPosition() - objectStart) < objectSize) {
                {
                    final int val = in.readInt();
                    spriteHeight = (char) val;
                }
                if ((in.dataPosition() - objectStart) < objectSize) {
                    // Proceed in this fashion if we add more members.
                }
            }
        } finally {
            // Always realign to the end of this object's record.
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
        // Write a placeholder size and patch it once both dimensions are written.
        final int objectStart = out.dataPosition();
        out.writeInt(0);
        // The char widens to an int here, matching the readInt used by readFromParcel.
        out.writeInt(spriteWidth);
        out.writeInt(spriteHeight);
        final int objectEnd = out.dataPosition();
        out.setDataPosition(objectStart);
        out.writeInt(objectEnd - objectStart);
        out.setDataPosition(objectEnd);
    }
}
