/*
 * Reads and writes PersonEntity.AgeRangeEntity for Android parcels, using three int fields:
 * version, min and max. The reader records each id it reads in a set for the constructor, and the
 * writer emits only the ids in the entity's set.
 */
package com.google.android.gms.plus.internal.model.people;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.HashSet;
import java.util.Set;

public class b implements Parcelable.Creator {
    public PersonEntity.AgeRangeEntity a(Parcel parcel) {
        int versionCode = 0;
        // x is the end bound. The loop stops once the position reaches it, and the position must
        // equal it afterwards.
        int x = SafeParcelReader.b(parcel);
        // Ids of the fields present in the parcel
        Set<Integer> hashSet = new HashSet<>();
        int min = 0;
        int max = 0;
        while (parcel.dataPosition() < x) {
            int y = SafeParcelReader.a(parcel);
            // Absent ids leave min and max at 0, so only the set tells an absent value apart from
            // a real 0. Unknown ids go to the default branch and are not recorded.
            switch (SafeParcelReader.a(y)) {
                case 1:
                    versionCode = SafeParcelReader.g(parcel, y);
                    hashSet.add(1);
                    break;
                case 2:
                    min = SafeParcelReader.g(parcel, y);
                    hashSet.add(2);
                    break;
                case 3:
                    max = SafeParcelReader.g(parcel, y);
                    hashSet.add(3);
                    break;
                default:
                    SafeParcelReader.b(parcel, y);
                    break;
            }
        }
        // If the position passed x, a ParseException is thrown rather than returning a partial
        // entity.
        if (parcel.dataPosition() == x) {
            return new PersonEntity.AgeRangeEntity(hashSet, versionCode, min, max);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + x, parcel);
    }

    public PersonEntity.AgeRangeEntity[] a(int size) {
        return new PersonEntity.AgeRangeEntity[size];
    }

    static void a(PersonEntity.AgeRangeEntity object, Parcel dest, int flags) {
        // The value from this opening call closes the write at the end.
        int x = SafeParcelWriter.a(dest);
        Set<Integer> set = object.a;
        if (set.contains(1)) {
            SafeParcelWriter.a(dest, 1, object.b_3);
        }
        if (set.contains(2)) {
            SafeParcelWriter.a(dest, 2, object.c);
        }
        if (set.contains(3)) {
            SafeParcelWriter.a(dest, 3, object.d);
        }
        SafeParcelWriter.a(dest, x);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }
}
