/*
 * Converts PlaceAliasResult to and from parcel fields that are themselves parcelable objects: the
 * Status under 1 and the PlaceUserData under 2, with the version under 1000. Both object writes
 * also receive the flags argument. a(Parcel) rebuilds each nested object through its own CREATOR,
 * so PlaceUserData is read with a c instance.
 */
package com.google.android.gms.location.places.personalized;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class b implements Parcelable.Creator {
    static void a(PlaceAliasResult target, Parcel dest, int flags) {
        int pos = SafeParcelWriter.a(dest);
        SafeParcelWriter.a(dest, 1, target.a(), flags, false);
        SafeParcelWriter.a(dest, 1000, target.a);
        SafeParcelWriter.a(dest, 2, target.b(), flags, false);
        SafeParcelWriter.a(dest, pos);
    }

    public PlaceAliasResult a(Parcel parcel) {
        int versionCode = 0;
        PlaceUserData placeUserData = null;
        int end = SafeParcelReader.b(parcel);
        Status status = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.a(parcel);
            switch (SafeParcelReader.a(header)) {
                case 1:
                    // Status.CREATOR and PlaceUserData.CREATOR must match the types written under
                    // 1 and 2. An absent field leaves status or placeUserData null in the result.
                    status = SafeParcelReader.a(parcel, header, Status.CREATOR);
                    break;
                case 2:
                    placeUserData = SafeParcelReader.a(parcel, header, PlaceUserData.CREATOR);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.g(parcel, header);
                    break;
                default:
                    SafeParcelReader.b(parcel, header);
                    break;
            }
        }
        // Running past end throws, so a partly read result is never returned.
        if (parcel.dataPosition() == end) {
            return new PlaceAliasResult(versionCode, status, placeUserData);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public PlaceAliasResult[] a(int size) {
        return new PlaceAliasResult[size];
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
