/*
 * Carries an id plus two optional BindableFloat sizes and an optional ShapeParam through a Parcel
 * in one size-prefixed block. Each optional member is preceded by a presence int, 1 when set and 0
 * when null. When set, its own writeToParcel output follows immediately and is counted in this
 * block's size. Reading mirrors that order, creating nested objects through their CREATOR fields,
 * stopping once the recorded size is used up, and then seeking to the block end.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class RectShapeResource implements Parcelable {
    public static final Creator<RectShapeResource> CREATOR = new Creator<RectShapeResource>() {
        public RectShapeResource createFromParcel(Parcel parcel) {
            RectShapeResource result = new RectShapeResource();
            result.readFromParcel(parcel);
            return result;
        }

        public RectShapeResource[] newArray(int size) {
            return new RectShapeResource[size];
        }
    };
    public BindableFloat height;
    public int id;
    public ShapeParam shapeParam;
    public BindableFloat width;

    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel data) {
        int pos = data.dataPosition();
        int length = data.readInt();
        if (length >= 0) {
            if (length < 4) {
                throw new BadParcelableException("Parcelable too small");
            }
            try {
                this.id = data.readInt();
                if (data.dataPosition() - pos < length) {
                    // Presence marker for width; zero sets width to null and reads no nested data.
                    if (data.readInt() != 0) {
                        this.width = BindableFloat.CREATOR.createFromParcel(data);
                    } else {
                        this.width = null;
                    }
                    // Checked after width, so the nested BindableFloat's bytes count toward the
                    // consumed total. If the block ends right after width, height and shapeParam
                    // are not read and keep their previous values.
                    if (data.dataPosition() - pos < length) {
                        if (data.readInt() != 0) {
                            this.height = BindableFloat.CREATOR.createFromParcel(data);
                        } else {
                            this.height = null;
                        }
                        if (data.dataPosition() - pos < length) {
                            if (data.readInt() != 0) {
                                this.shapeParam = ShapeParam.CREATOR.createFromParcel(data);
                            } else {
                                this.shapeParam = null;
                            }
                        }
                    }
                }
            } finally {
                if (pos > Integer.MAX_VALUE - length) {
                    throw new BadParcelableException("Overflow in the size of parcelable");
                }
                data.setDataPosition(pos + length);
            }
        }
    }

    /**
     * The order id, width, height, shapeParam must match readFromParcel exactly, since markers and
     * nested data carry no field tags.
     */
    public final void writeToParcel(Parcel out, int callerFlags) {
        int sizePos = out.dataPosition();
        out.writeInt(0);
        out.writeInt(this.id);
        if (this.width != null) {
            out.writeInt(1);
            this.width.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        if (this.height != null) {
            out.writeInt(1);
            this.height.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        if (this.shapeParam != null) {
            out.writeInt(1);
            this.shapeParam.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        int end = out.dataPosition();
        out.setDataPosition(sizePos);
        out.writeInt(end - sizePos);
        out.setDataPosition(end);
    }
}
