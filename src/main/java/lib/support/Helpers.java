/*
 * Writes and reads parcel fields as tagged records: an int header carrying the field id in its low
 * 16 bits and the size in its high 16 bits, with the size optionally in a following int. Writers
 * always use the following-int form and backfill it once the data is written; readers take either
 * form. For variable-size data, readers jump to the recorded end, so the position lands there
 * whatever the inner read consumed. An object is framed by beginHeader and finishHeader when
 * writing, and by readHeader and checkEnd when reading.
 */
package lib.support;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Tagged-field parcel reader and writer: each field starts with an int header {@code (size << 16) | id};
 * a size of 0xFFFF means the size follows as an int.
 */
public final class Helpers {
    private static final int OBJECT_ID = 0x4F42;
    private static final int LONG_SIZE = 0xFFFF;

    private Helpers() {
    }

    public static <T> T checkNotNull(final T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static int beginHeader(final Parcel parcel) {
        return beginField(parcel, OBJECT_ID);
    }

    public static void finishHeader(final Parcel parcel, final int start) {
        finishField(parcel, start);
    }

    /**
     * A null value writes a bare header when writeNull is set: the id with size 0, which
     * readString reads back as null; otherwise nothing is written.
     */
    public static void writeString(final Parcel parcel, final int id, final String value, final boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id);
            }
            return;
        }
        final int start = beginField(parcel, id);
        parcel.writeString(value);
        finishField(parcel, start);
    }

    /** Reads the object header and returns the position where the object's data ends. */
    public static int readHeader(final Parcel parcel) {
        final int header = parcel.readInt();
        final int size = readSize(parcel, header);
        final int start = parcel.dataPosition();
        // Only the low 16 bits are compared, and only after readSize has already consumed any
        // following size int.
        if ((char) header != OBJECT_ID) {
            throw new BadParcelableException("not an object header: " + Integer.toHexString(header));
        }
        final int end = start + size;
        // An end below start catches a sum that overflowed int.
        if (end < start || end > parcel.dataSize()) {
            throw new BadParcelableException("object runs past the parcel: " + start + ".." + end);
        }
        return end;
    }

    /**
     * Called after reading an object's fields, with the end readHeader returned; the position has
     * to land exactly there.
     */
    public static void checkEnd(final Parcel parcel, final int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("object fields end at " + parcel.dataPosition() + ", not " + end);
        }
    }

    public static void skipField(final Parcel parcel, final int header) {
        final int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(final Parcel parcel, final int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static long readLong(final Parcel parcel, final int header) {
        checkSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static String readString(final Parcel parcel, final int header) {
        final int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        final int start = parcel.dataPosition();
        final String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> T readParcelable(final Parcel parcel, final int header, final Parcelable.Creator<T> creator) {
        final int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        final int start = parcel.dataPosition();
        final T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> ArrayList<T> readTypedList(final Parcel parcel, final int header, final Parcelable.Creator<T> creator) {
        final int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        final int start = parcel.dataPosition();
        final ArrayList<T> value = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(start + size);
        return value;
    }

    private static int readSize(final Parcel parcel, final int header) {
        // A header of 0x00040002 gives size 4 and id 2; 0xFFFF0002 makes the next int the size.
        final int size = header >>> 16;
        return size == LONG_SIZE ? parcel.readInt() : size;
    }

    private static void checkSize(final Parcel parcel, final int header, final int expected) {
        final int size = readSize(parcel, header);
        if (size != expected) {
            throw new BadParcelableException("field of " + size + " bytes, " + expected + " wanted");
        }
    }

    /**
     * The header carries 0xFFFF as size and a zero placeholder follows; the returned position is
     * where data starts and where finishField measures from.
     */
    private static int beginField(final Parcel parcel, final int id) {
        parcel.writeInt((LONG_SIZE << 16) | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void finishField(final Parcel parcel, final int start) {
        final int end = parcel.dataPosition();
        // The placeholder sits 4 bytes before start, so the size written there counts the data
        // only, not the header or itself.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
