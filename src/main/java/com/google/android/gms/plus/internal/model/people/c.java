/*
 * Reads and writes PersonEntity.CoverEntity for Android parcels. The entity holds a version, two
 * nested entities read through their own CREATORs, and an int layout type. Ids seen while reading
 * form the presence set given to the constructor. The writer emits only ids in the entity's set
 * and passes its flags on to the nested writes.
 */
package com.google.android.gms.plus.internal.model.people;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.HashSet;
import java.util.Set;

public class c implements Parcelable.Creator {
    public PersonEntity.CoverEntity a(Parcel parcel) {
        int versionCode = 0;
        // x bounds the read loop, and it must be matched exactly when the loop ends.
        int x = SafeParcelReader.b(parcel);
        // Ids of the fields present in the parcel
        Set<Integer> hashSet = new HashSet<>();
        PersonEntity.CoverEntity.CoverInfoEntity coverInfo = null;
        PersonEntity.CoverEntity.CoverPhotoEntity coverPhoto = null;
        int layoutType = 0;
        while (parcel.dataPosition() < x) {
            int y = SafeParcelReader.a(parcel);
            // Ids 2 and 3 delegate to the nested entities' CREATORs, so a malformed nested entity
            // fails there. Any other unknown id goes to the default branch without entering the
            // set.
            switch (SafeParcelReader.a(y)) {
                case 1:
                    versionCode = SafeParcelReader.g(parcel, y);
                    hashSet.add(1);
                    break;
                case 2:
                    coverInfo = SafeParcelReader.a(parcel, y, PersonEntity.CoverEntity.CoverInfoEntity.CREATOR);
                    hashSet.add(2);
                    break;
                case 3:
                    coverPhoto = SafeParcelReader.a(parcel, y, PersonEntity.CoverEntity.CoverPhotoEntity.CREATOR);
                    hashSet.add(3);
                    break;
                case 4:
                    layoutType = SafeParcelReader.g(parcel, y);
                    hashSet.add(4);
                    break;
                default:
                    SafeParcelReader.b(parcel, y);
                    break;
            }
        }
        // Ending past x throws. With only id 4 present, the set is {4}, and coverInfo and
        // coverPhoto stay null.
        if (parcel.dataPosition() == x) {
            return new PersonEntity.CoverEntity(hashSet, versionCode, coverInfo, coverPhoto, layoutType);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + x, parcel);
    }

    public PersonEntity.CoverEntity[] a(int size) {
        return new PersonEntity.CoverEntity[size];
    }

    static void a(PersonEntity.CoverEntity object, Parcel dest, int flags) {
        // x from this opening call must be passed to the closing call after all fields.
        int x = SafeParcelWriter.a(dest);
        Set<Integer> set = object.a;
        if (set.contains(1)) {
            SafeParcelWriter.a(dest, 1, object.b);
        }
        if (set.contains(2)) {
            // The caller's flags are forwarded only to the nested entity writes (ids 2 and 3), not
            // to the int fields.
            SafeParcelWriter.a(dest, 2, object.c_3, flags, true);
        }
        if (set.contains(3)) {
            SafeParcelWriter.a(dest, 3, object.d_3, flags, true);
        }
        if (set.contains(4)) {
            SafeParcelWriter.a(dest, 4, object.e_2);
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
