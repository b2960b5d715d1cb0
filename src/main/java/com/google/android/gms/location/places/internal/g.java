/*
 * Converts PlacesParams to and from numbered parcel fields: four strings under 1 to 4, two ints
 * under 6 and 7, and the version under 1000. The static a must use the same numbers as the switch
 * in a(Parcel). a(Parcel) collects the values and passes them to the constructor in field order.
 * The Creator methods forward to the typed overloads.
 */
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class g implements Parcelable.Creator {
    /**
     * Number 5 is not written, and a(Parcel) has no case for it, so a field 5 in incoming data
     * falls to the default branch.
     */
    static void a(PlacesParams target, Parcel dest, int flags) {
        int pos = SafeParcelWriter.a(dest);
        SafeParcelWriter.a(dest, 1, target.c, false);
        SafeParcelWriter.a(dest, 1000, target.b_3);
        SafeParcelWriter.a(dest, 2, target.d, false);
        SafeParcelWriter.a(dest, 3, target.e, false);
        SafeParcelWriter.a(dest, 4, target.f, false);
        SafeParcelWriter.a(dest, 6, target.g_2);
        SafeParcelWriter.a(dest, 7, target.h);
        SafeParcelWriter.a(dest, pos);
    }

    public PlacesParams a(Parcel parcel) {
        int versionCode = 0;
        int end = SafeParcelReader.b(parcel);
        String fourthString = null;
        String thirdString = null;
        String secondString = null;
        String firstString = null;
        int sixthInt = 0;
        int seventhInt = 0;
        // Fields are handled in whatever order they arrive, and absent ones keep null or 0. For
        // example, a parcel carrying only 1000 and 7 gives four null strings, sixthInt 0 and the
        // value read for seventhInt.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.a(parcel);
            switch (SafeParcelReader.a(header)) {
                case 1:
                    firstString = SafeParcelReader.p(parcel, header);
                    break;
                case 2:
                    secondString = SafeParcelReader.p(parcel, header);
                    break;
                case 3:
                    thirdString = SafeParcelReader.p(parcel, header);
                    break;
                case 4:
                    fourthString = SafeParcelReader.p(parcel, header);
                    break;
                case 6:
                    sixthInt = SafeParcelReader.g(parcel, header);
                    break;
                case 7:
                    seventhInt = SafeParcelReader.g(parcel, header);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.g(parcel, header);
                    break;
                default:
                    SafeParcelReader.b(parcel, header);
                    break;
            }
        }
        // Reaching past end means the last field ran over the bound, so this throws instead of
        // returning a partly read object.
        if (parcel.dataPosition() == end) {
            return new PlacesParams(versionCode, firstString, secondString, thirdString, fourthString, sixthInt, seventhInt);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public PlacesParams[] a(int size) {
        return new PlacesParams[size];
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
