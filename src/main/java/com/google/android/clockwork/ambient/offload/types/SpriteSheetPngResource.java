/*
 * Carries a sprite-sheet image resource through a Parcel: an id, raw sheet bytes, a tint flag, a
 * count, and two optional nested descriptors. Scalars and the array are written directly; each
 * nested descriptor is preceded by a 1 or 0 presence flag. The whole block sits behind a
 * back-filled int size header. readFromParcel reads the fields in the same order, testing the
 * declared length before each one after id, and ends by seeking to the block end.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class SpriteSheetPngResource implements Parcelable {

    public SpriteSheetPngResource() {}

    public int id;

    public byte[] sheetPng;

    public boolean tintable;

    public char count;

    public SpriteSheetInfo spriteInfo;

    public FontInfo fontInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel in) {
        int startPosition = in.dataPosition();
        int length = in.readInt();
        if (length < 0) {
            return;
        }
        if (length < 4) {
            throw new BadParcelableException("Parcelable too small");
        }
        try {
            this.id = in.readInt();
            if (in.dataPosition() - startPosition < length) {
                // createByteArray reads the int length that writeByteArray wrote, then the bytes;
                // a written null (length -1) comes back as null.
                this.sheetPng = in.createByteArray();
                if (in.dataPosition() - startPosition < length) {
                    // The boolean travels as an int, and any nonzero value reads back as true.
                    this.tintable = in.readInt() != 0;
                    if (in.dataPosition() - startPosition < length) {
                        // On write the char widened to an int from 0 to 65535, so keeping its low
                        // 16 bits here restores the same value.
                        this.count = (char) in.readInt();
                        if (in.dataPosition() - startPosition < length) {
                            // Nonzero flag means a SpriteSheetInfo block follows, read through its
                            // own CREATOR with its own size header.
                            if (in.readInt() != 0) {
                                this.spriteInfo = SpriteSheetInfo.CREATOR.createFromParcel(in);
                            } else {
                                this.spriteInfo = null;
                            }
                            if (in.dataPosition() - startPosition < length) {
                                if (in.readInt() != 0) {
                                    this.fontInfo = FontInfo.CREATOR.createFromParcel(in);
                                } else {
                                    this.fontInfo = null;
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            // Guards the start plus length sum, then seeks there even if a nested descriptor read
            // threw.
            if (startPosition > Integer.MAX_VALUE - length) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            in.setDataPosition(startPosition + length);
        }
    }

    public static final Parcelable.Creator<SpriteSheetPngResource> CREATOR =
            new Parcelable.Creator<SpriteSheetPngResource>() {
                @Override
                public SpriteSheetPngResource createFromParcel(Parcel parcel) {
                    SpriteSheetPngResource value = new SpriteSheetPngResource();
                    value.readFromParcel(parcel);
                    return value;
                }

                @Override
                public SpriteSheetPngResource[] newArray(int size) {
                    return new SpriteSheetPngResource[size];
                }
            };

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int startPosition = out.dataPosition();
        out.writeInt(0);
        out.writeInt(this.id);
        out.writeByteArray(this.sheetPng);
        out.writeInt(this.tintable ? 1 : 0);
        // The char is passed as its unsigned value, e.g. 'A' is written as 65.
        out.writeInt(this.count);
        if (this.spriteInfo != null) {
            out.writeInt(1);
            this.spriteInfo.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        if (this.fontInfo != null) {
            out.writeInt(1);
            this.fontInfo.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }

        // For id set, null sheetPng, tintable false, count 0 and both descriptors null, the block
        // is 4 header + 4 id + 4 array length + 4 + 4 + 4 + 4 flags = 28 bytes.
        int endPosition = out.dataPosition();
        out.setDataPosition(startPosition);
        out.writeInt(endPosition - startPosition);
        out.setDataPosition(endPosition);
    }
}
