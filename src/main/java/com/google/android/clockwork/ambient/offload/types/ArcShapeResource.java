/*
 * Carries one arc description, made of an integer id, four optional BindableFloat geometry values
 * and an optional ShapeParam, across a Parcel as a length-prefixed record. writeToParcel puts a
 * placeholder int first, writes each field in a fixed order, and then overwrites the placeholder
 * with the record's total byte size. Each nested object is preceded by an int flag: 1 means the
 * object follows and 0 means it is null. readFromParcel reads fields in the same order only while
 * bytes of the declared size remain, then seeks to the record's end so that the next read begins
 * right after it.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stores information about an arc.
 */
public class ArcShapeResource implements Parcelable {

    /**
     * createFromParcel builds an empty instance and fills it through readFromParcel, so any field
     * the record does not reach keeps its default.
     */
    public static final Parcelable.Creator<ArcShapeResource> CREATOR =
            new Parcelable.Creator<ArcShapeResource>() {
                @Override
                public ArcShapeResource createFromParcel(Parcel in) {
                    ArcShapeResource obj = new ArcShapeResource();
                    obj.readFromParcel(in);
                    return obj;
                }

                @Override
                public ArcShapeResource[] newArray(int size) {
                    return new ArcShapeResource[size];
                }
            };

    /** The ID of this arc. */
    public int id;

    /** The outer radius of the arc. */
    public BindableFloat outerRadius;

    /** The inner radius of the arc. */
    public BindableFloat innerRadius;

    /** The start degree of the arc. */
    public BindableFloat startDeg;

    /** The sweep degree of the arc. */
    public BindableFloat sweepDeg;

    /** The parameters for the shape. */
    public ShapeParam shapeParam;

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
        // The start is taken before the size int is read, so objectSize counts the size int
        // itself.
        final int objectStart = in.dataPosition();

        final int objectSize = in.readInt();
        if (objectSize < 0)
            return; // null object
        // Any size from 0 to 3 cannot even cover the 4-byte size int, so it is rejected as
        // malformed.
        if (objectSize < 4)
            throw new BadParcelableException("Parcelable too small");

        try {
            id = in.readInt();
            // This check and each nested one compare the bytes used since objectStart with
            // objectSize; a shorter record stops the chain there. Example: a record of size 8
            // holds only the size and id, so after id 8 is not less than 8 and all five nested
            // fields stay null.
            if ((in.dataPosition() - objectStart) < objectSize) {
                {
                    // The presence flag written by writeToParcel: a nonzero value means a
                    // BindableFloat record follows, and its own creator consumes it.
                    final int val = in.readInt();
                    if (val != 0) {
                        outerRadius = BindableFloat.CREATOR.createFromParcel(in);
                    } else {
                        outerRadius = null;
                    }
                }
                if ((in.dataPosition() - objectStart) < objectSize) {
                    {
                        final int val = in.readInt();
                        if (val != 0) {
                            innerRadius = BindableFloat.CREATOR.createFromParcel(in);
                        } else {
                            innerRadius = null;
                        }
                    }
                    if ((in.dataPosition() - objectStart) < objectSize) {
                        {
                            final int val = in.readInt();
                            if (val != 0) {
                                startDeg = BindableFloat.CREATOR.createFromParcel(in);
                            } else {
                                startDeg = null;
                            }
                        }
                        if ((in.dataPosition() - objectStart) < objectSize) {
                            {
                                final int val = in.readInt();
                                if (val != 0) {
                                    sweepDeg = BindableFloat.CREATOR.createFromParcel(in);
                                } else {
                                    sweepDeg = null;
                                }
                            }
                            if ((in.dataPosition() - objectStart) < objectSize) {
                                {
                                    final int val = in.readInt();
                                    if (val != 0) {
                                        shapeParam = ShapeParam.CREATOR.createFromParcel(in);
                                    } else {
                                        shapeParam = null;
                                    }
                                }
                                // Bytes left over past the last known field are not read here; the
                                // finally block skips them.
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
            // This tests objectStart + objectSize > Integer.MAX_VALUE in rearranged form so the
            // test cannot overflow itself. It runs in finally, so it also runs when a field read
            // throws.
            if (objectStart > Integer.MAX_VALUE - objectSize) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            // Seeking to the declared end keeps the parcel aligned for whatever follows, however
            // many fields were actually read.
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
        final int objectStart = out.dataPosition();
        // Placeholder for the size, overwritten once the record's length is known.
        out.writeInt(0);
        out.writeInt(id);
        // The flag must come before the object so that the reader knows whether to call
        // BindableFloat's creator.
        if (outerRadius != null) {
            out.writeInt(1);
            outerRadius.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        if (innerRadius != null) {
            out.writeInt(1);
            innerRadius.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        if (startDeg != null) {
            out.writeInt(1);
            startDeg.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        if (sweepDeg != null) {
            out.writeInt(1);
            sweepDeg.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        if (shapeParam != null) {
            out.writeInt(1);
            shapeParam.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        // Example: with all nested objects null the record is the size, id and five flags, so the
        // size is 4 + 4 + 5 × 4 = 28 bytes.
        final int objectEnd = out.dataPosition();
        out.setDataPosition(objectStart);
        out.writeInt(objectEnd - objectStart);
        // Restoring the end position makes later writes append after this record instead of
        // overwriting it.
        out.setDataPosition(objectEnd);
    }
}
