/*
 * Rebuilds a GoogleSignInAccount from a parcel written in a field-header format. createFromParcel
 * reads the outer header to learn where the object's data ends, then loops reading one header per
 * field and dispatching on its id. It finally checks that reading stopped at that end before
 * calling the twelve-argument constructor. Fields absent from the parcel keep their defaults, zero
 * for the int and long and null for the rest.
 */
package app.signin.account;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import lib.support.Helpers;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        final int end = Helpers.readHeader(parcel);
        int field1 = 0;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        Uri field6 = null;
        String field7 = null;
        String field9 = null;
        ArrayList<Scope> scopes = null;
        String field11 = null;
        String field12 = null;
        long field8 = 0L;
        // Each field starts with a header whose lower 16 bits hold the field id.
        while (parcel.dataPosition() < end)
        {
            final int header = parcel.readInt();
            // Casting to char keeps the lower 16 bits, so a header of 262145 (4 << 16 | 1) reaches
            // case 1.
            switch ((char) header)
            {
                case 1:
                    field1 = Helpers.readInt(parcel, header);
                    continue;
                case 2:
                    field2 = Helpers.readString(parcel, header);
                    continue;
                case 3:
                    field3 = Helpers.readString(parcel, header);
                    continue;
                case 4:
                    field4 = Helpers.readString(parcel, header);
                    continue;
                case 5:
                    field5 = Helpers.readString(parcel, header);
                    continue;
                case 6:
                    field6 = Helpers.readParcelable(parcel, header, Uri.CREATOR);
                    continue;
                case 7:
                    field7 = Helpers.readString(parcel, header);
                    continue;
                case 8:
                    field8 = Helpers.readLong(parcel, header);
                    continue;
                case 9:
                    field9 = Helpers.readString(parcel, header);
                    continue;
                case 10:
                    scopes = Helpers.readTypedList(parcel, header, Scope.CREATOR);
                    continue;
                case 11:
                    field11 = Helpers.readString(parcel, header);
                    continue;
                case 12:
                    field12 = Helpers.readString(parcel, header);
                    continue;
            }
            // Only ids outside 1 to 12 get here, since every matched case continues the loop;
            // skipping them lets a parcel with extra fields still be read.
            Helpers.skipField(parcel, header);
        }
        Helpers.checkEnd(parcel, end);
        // Arguments follow field ids 1 to 12 in order, with the long from field 8 eighth and the
        // scope list tenth.
        return new GoogleSignInAccount(field1, field2, field3, field4, field5, field6, field7, field8, field9, scopes, field11, field12);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new GoogleSignInAccount[size];
    }
}
