/*
 * Builds a parcel by hand in the field-header layout that GoogleSignInAccount's CREATOR reads,
 * then checks the fields. Each field must land in its slot, an absent field must stay null, and an
 * unknown id must be skipped. A header either carries the field size in its upper 16 bits or, with
 * all upper bits set, in a following int that begin and end patch.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import lib.support.Helpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInAccountCreatorTest {

    /** Writes a field whose size follows its header as an int, as the helpers' writer does. */
    private static int begin(final Parcel parcel, final int id) {
        // With the upper bits all set, the size comes in the next int; the 0 is a placeholder that
        // end overwrites.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void end(final Parcel parcel, final int start) {
        final int pos = parcel.dataPosition();
        // start is just past the placeholder, so start - 4 is the size slot. The position is
        // restored afterwards so writing can go on.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(pos - start);
        parcel.setDataPosition(pos);
    }

    @Test
    public void accountIsReadFieldByFieldSkippingUnknownIds() {
        final Parcel parcel = Parcel.obtain();
        final int object = Helpers.beginHeader(parcel);
        // Size 4 in the upper 16 bits and id 1 below, so no size int follows; the int 3 is the
        // value.
        parcel.writeInt(4 << 16 | 1);
        parcel.writeInt(3);
        Helpers.writeString(parcel, 2, "1234", false);
        Helpers.writeString(parcel, 4, "user@example.com", false);
        int field = begin(parcel, 6);
        Uri.writeToParcel(parcel, Uri.parse("content://photos/1"));
        end(parcel, field);
        // Same short form: size 8 and id 8, then the long.
        parcel.writeInt(8 << 16 | 8);
        parcel.writeLong(1700000000L);
        field = begin(parcel, 10);
        parcel.writeInt(1);
        parcel.writeInt(1);
        parcel.writeString("email");
        end(parcel, field);
        // The reader does not know id 42, and its size lets the reader step over it, so field 12
        // after it still reads.
        field = begin(parcel, 42);
        parcel.writeString("unknown");
        end(parcel, field);
        Helpers.writeString(parcel, 12, "Doe", false);
        Helpers.finishHeader(parcel, object);
        parcel.setDataPosition(0);

        final GoogleSignInAccount account = GoogleSignInAccount.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(3, account.field1);
        assertEquals("1234", account.field2);
        // Id 3 was never written.
        assertNull(account.field3);
        assertEquals("user@example.com", account.field4);
        assertEquals(Uri.parse("content://photos/1"), account.field6);
        assertEquals(1700000000L, account.field8);
        assertEquals("email", account.field10.get(0).name);
        assertEquals("Doe", account.field12);
    }
}
