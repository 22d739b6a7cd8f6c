/*
 * Serializes shape paint settings through a Parcel: a stroke width, an optional nested color with
 * a 1 or 0 presence flag, and two single-byte values. The block is written behind a back-filled
 * int size header. On read, fields are taken in the same order and each field after the first is
 * gated on the declared length. The read ends by seeking to the block end.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class ShapeParam implements Parcelable {

    public ShapeParam() {}

    public float strokeWidth;
    public BindableColor color;
    public byte style;
    public byte blendMode;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only strokeWidth is read without a length test; each later field is read only while bytes
     * remain in the declared block.
     */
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
            this.strokeWidth = in.readFloat();
            if (in.dataPosition() - startPosition < length) {
                if (in.readInt() != 0) {
                    this.color = BindableColor.CREATOR.createFromParcel(in);
                } else {
                    this.color = null;
                }
                if (in.dataPosition() - startPosition < length) {
                    // A Parcel stores each byte in a full 4-byte int slot, so style and blendMode
                    // each advance the position by 4.
                    this.style = in.readByte();
                    if (in.dataPosition() - startPosition < length) {
                        this.blendMode = in.readByte();
                    }
                }
            }
        } finally {
            // The overflow check and the seek sit in finally, so a failing nested color read still
            // leaves the position at the block end.
            if (startPosition > Integer.MAX_VALUE - length) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            in.setDataPosition(startPosition + length);
        }
    }

    public static final Parcelable.Creator<ShapeParam> CREATOR =
            new Parcelable.Creator<ShapeParam>() {
                @Override
                public ShapeParam createFromParcel(Parcel parcel) {
                    ShapeParam value = new ShapeParam();
                    value.readFromParcel(parcel);
                    return value;
                }

                @Override
                public ShapeParam[] newArray(int size) {
                    return new ShapeParam[size];
                }
            };

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int startPosition = out.dataPosition();
        out.writeInt(0);
        out.writeFloat(this.strokeWidth);
        if (this.color != null) {
            out.writeInt(1);
            this.color.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        out.writeByte(this.style);
        out.writeByte(this.blendMode);

        // With color null, the block is 4 header + 4 float + 4 flag + 4 + 4 byte slots = 20, which
        // replaces the 0 placeholder.
        int endPosition = out.dataPosition();
        out.setDataPosition(startPosition);
        out.writeInt(endPosition - startPosition);
        out.setDataPosition(endPosition);
    }
}
