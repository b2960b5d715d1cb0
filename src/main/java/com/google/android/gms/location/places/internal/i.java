/*
 * Parcels AutocompletePredictionEntity.SubstringEntity as three ints: an offset under 1, a length
 * under 2 and the version under 1000. a(Parcel) reads them back in any order until the recorded
 * end and builds the entity. The Creator methods forward to the typed overloads.
 */
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class i implements Parcelable.Creator {
    /**
     * target.b is written as field 1 and target.c as field 2, and the reader treats these as
     * offset and length. Swapping the numbers on only one side swaps the two values in the rebuilt
     * entity.
     */
    static void a(AutocompletePredictionEntity.SubstringEntity target, Parcel dest, int flags) {
        int pos = SafeParcelWriter.a(dest);
        SafeParcelWriter.a(dest, 1, target.b);
        SafeParcelWriter.a(dest, 1000, target.a);
        SafeParcelWriter.a(dest, 2, target.c);
        SafeParcelWriter.a(dest, pos);
    }

    public AutocompletePredictionEntity.SubstringEntity a(Parcel parcel) {
        int end = SafeParcelReader.b(parcel);
        int offset = 0;
        int length = 0;
        int versionCode = 0;
        // An absent field leaves its int at 0, e.g. a parcel with only field 1 set to 5 gives
        // offset 5, length 0 and version 0.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.a(parcel);
            switch (SafeParcelReader.a(header)) {
                case 1:
                    offset = SafeParcelReader.g(parcel, header);
                    break;
                case 2:
                    length = SafeParcelReader.g(parcel, header);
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
            return new AutocompletePredictionEntity.SubstringEntity(versionCode, offset, length);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public AutocompletePredictionEntity.SubstringEntity[] a(int size) {
        return new AutocompletePredictionEntity.SubstringEntity[size];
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
