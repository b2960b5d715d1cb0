/*
 * Converts PlaceUserData to and from numbered parcel fields: account name under 1, place id under
 * 2, the alias list under 6 and the version under 1000. The static a takes these from the
 * accessors a(), b() and c() and from the field a. a(Parcel) reads them back and passes them to
 * the constructor as version, account name, place id and aliases. The Creator methods forward to
 * the typed overloads.
 */
package com.google.android.gms.location.places.personalized;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class c implements Parcelable.Creator {
    static void a(PlaceUserData target, Parcel dest, int flags) {
        int pos = SafeParcelWriter.a(dest);
        SafeParcelWriter.a(dest, 1, target.a(), false);
        SafeParcelWriter.a(dest, 1000, target.a);
        SafeParcelWriter.a(dest, 2, target.b(), false);
        // The alias list goes out under 6, not 3, and case 6 below reads it back with
        // PlaceAlias.CREATOR. Neither side uses numbers 3 to 5.
        SafeParcelWriter.c(dest, 6, target.c(), false);
        SafeParcelWriter.a(dest, pos);
    }

    public PlaceUserData a(Parcel parcel) {
        int versionCode = 0;
        int end = SafeParcelReader.b(parcel);
        String placeId = null;
        String accountName = null;
        ArrayList aliases = null;
        // Fields come in any order. A missing list leaves aliases null, so the built PlaceUserData
        // then holds a null list.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.a(parcel);
            switch (SafeParcelReader.a(header)) {
                case 1:
                    accountName = SafeParcelReader.p(parcel, header);
                    break;
                case 2:
                    placeId = SafeParcelReader.p(parcel, header);
                    break;
                case 6:
                    aliases = SafeParcelReader.c(parcel, header, PlaceAlias.CREATOR);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.g(parcel, header);
                    break;
                default:
                    SafeParcelReader.b(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            return new PlaceUserData(versionCode, accountName, placeId, aliases);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public PlaceUserData[] a(int size) {
        return new PlaceUserData[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
