/*
 * Reads and writes MomentEntity objects for Android parcels, and keeps track of which field ids
 * were actually present. The reader records each id it reads in a set and passes that set to the
 * constructor. The writer emits only the ids in the entity's own set, so a round trip keeps the
 * same presence set.
 */
package com.google.android.gms.plus.internal.model.moments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.HashSet;
import java.util.Set;

public class b implements Parcelable.Creator {
    public MomentEntity a(Parcel parcel) {
        int versionCode = 0;
        // x is the end bound: the loop reads only while the position is below it, and the check
        // after the loop requires it to be hit exactly.
        int x = SafeParcelReader.b(parcel);
        // Ids of the fields present in the parcel
        Set<Integer> hashSet = new HashSet<>();
        String id = null;
        ItemScopeEntity result = null;
        String startDate = null;
        ItemScopeEntity target = null;
        String type = null;
        while (parcel.dataPosition() < x) {
            int y = SafeParcelReader.a(parcel);
            // Only ids 1, 2, 4, 5, 6 and 7 are stored. Id 3, like any other unknown id, goes to
            // the default branch and is never added to the set. A repeated id overwrites the
            // earlier value and leaves the set unchanged.
            switch (SafeParcelReader.a(y)) {
                case 1:
                    versionCode = SafeParcelReader.g(parcel, y);
                    hashSet.add(1);
                    break;
                case 2:
                    id = SafeParcelReader.p(parcel, y);
                    hashSet.add(2);
                    break;
                case 4:
                    result = SafeParcelReader.a(parcel, y, ItemScopeEntity.CREATOR);
                    hashSet.add(4);
                    break;
                case 5:
                    startDate = SafeParcelReader.p(parcel, y);
                    hashSet.add(5);
                    break;
                case 6:
                    target = SafeParcelReader.a(parcel, y, ItemScopeEntity.CREATOR);
                    hashSet.add(6);
                    break;
                case 7:
                    type = SafeParcelReader.p(parcel, y);
                    hashSet.add(7);
                    break;
                default:
                    SafeParcelReader.b(parcel, y);
                    break;
            }
        }
        // For a parcel holding only ids 1 and 2, the set is {1, 2}, and result, startDate, target
        // and type stay null. Ending past x throws instead.
        if (parcel.dataPosition() == x) {
            return new MomentEntity(hashSet, versionCode, id, result, startDate, target, type);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + x, parcel);
    }

    public MomentEntity[] a(int size) {
        return new MomentEntity[size];
    }

    static void a(MomentEntity object, Parcel dest, int flags) {
        // x from this opening call goes back to the closing call at the end, so every field write
        // must sit between the two.
        int x = SafeParcelWriter.a(dest);
        Set<Integer> set = object.a;
        if (set.contains(1)) {
            SafeParcelWriter.a(dest, 1, object.b_3);
        }
        if (set.contains(2)) {
            SafeParcelWriter.a(dest, 2, object.c, true);
        }
        if (set.contains(4)) {
            SafeParcelWriter.a(dest, 4, object.d, flags, true);
        }
        if (set.contains(5)) {
            SafeParcelWriter.a(dest, 5, object.e, true);
        }
        if (set.contains(6)) {
            SafeParcelWriter.a(dest, 6, object.f, flags, true);
        }
        if (set.contains(7)) {
            SafeParcelWriter.a(dest, 7, object.g, true);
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
