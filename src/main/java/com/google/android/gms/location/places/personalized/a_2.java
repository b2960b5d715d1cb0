/*
 * Converts PlaceAlias to and from two parcel fields: the alias string under 1 and the version
 * under 1000. The static a takes the string from target.a() and the version from target.c.
 * a(Parcel) rebuilds the alias with the constructor that takes version then alias.
 */
package com.google.android.gms.location.places.personalized;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class a_2 implements Parcelable.Creator {
    static void a(PlaceAlias target, Parcel dest, int flags) {
        int pos = SafeParcelWriter.a(dest);
        SafeParcelWriter.a(dest, 1, target.a(), false);
        SafeParcelWriter.a(dest, 1000, target.c);
        SafeParcelWriter.a(dest, pos);
    }

    public PlaceAlias a(Parcel parcel) {
        int end = SafeParcelReader.b(parcel);
        int versionCode = 0;
        String alias = null;
        // Any field number other than 1 and 1000 goes to the default branch. If field 1 never
        // arrives, the alias stays null and the PlaceAlias is built with that null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.a(parcel);
            switch (SafeParcelReader.a(header)) {
                case 1:
                    alias = SafeParcelReader.p(parcel, header);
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
            return new PlaceAlias(versionCode, alias);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public PlaceAlias[] a(int size) {
        return new PlaceAlias[size];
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
