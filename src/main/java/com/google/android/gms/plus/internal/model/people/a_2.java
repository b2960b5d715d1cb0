/*
 * Reads and writes PersonEntity objects for Android parcels, carrying a set of the field ids that
 * were present. The reader walks the fields up to an end bound and stores each value by its id.
 * Strings, ints and booleans are read directly, nested entities through their CREATOR, and three
 * lists element by element. The writer emits only the ids in the entity's own set, and the two
 * Parcelable.Creator overrides delegate to the typed methods.
 */
package com.google.android.gms.plus.internal.model.people;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class a_2 implements Parcelable.Creator {
    public PersonEntity a(Parcel parcel) {
        int rank = 0;
        int versionCode = 0;
        // x bounds the loop. The position must equal it exactly after the last field, or the
        // method throws.
        int x = SafeParcelReader.b(parcel);
        // Ids of the fields present in the parcel
        Set<Integer> hashSet = new HashSet<>();
        String label = null;
        PersonEntity.AgeRangeEntity ageRange = null;
        String birthday = null;
        String brags = null;
        int circledCount = 0;
        PersonEntity.CoverEntity cover = null;
        String location = null;
        String displayName = null;
        int gender = 0;
        String idStr = null;
        PersonEntity.ImageEntity image = null;
        boolean hidden = false;
        String nickname = null;
        PersonEntity.NameEntity name = null;
        String occupation = null;
        // organizations, placesLived and urls are raw ArrayLists, filled for ids 22, 23 and 28 by
        // list reads that take each element type's CREATOR.
        ArrayList organizations = null;
        ArrayList placesLived = null;
        int popularity = 0;
        int relationshipStatus = 0;
        String tagline = null;
        String url = null;
        ArrayList urls = null;
        boolean verified = false;
        while (parcel.dataPosition() < x) {
            int y = SafeParcelReader.a(parcel);
            // The known ids are 1 to 9, 12, 14 to 16, and 18 to 29. Ids 10, 11, 13 and 17 have no
            // case, so they fall to the default branch and never enter the set. If an id repeats,
            // the last value wins.
            switch (SafeParcelReader.a(y)) {
                case 1:
                    versionCode = SafeParcelReader.g(parcel, y);
                    hashSet.add(1);
                    break;
                case 2:
                    label = SafeParcelReader.p(parcel, y);
                    hashSet.add(2);
                    break;
                case 3:
                    ageRange = SafeParcelReader.a(parcel, y, PersonEntity.AgeRangeEntity.CREATOR);
                    hashSet.add(3);
                    break;
                case 4:
                    birthday = SafeParcelReader.p(parcel, y);
                    hashSet.add(4);
                    break;
                case 5:
                    brags = SafeParcelReader.p(parcel, y);
                    hashSet.add(5);
                    break;
                case 6:
                    circledCount = SafeParcelReader.g(parcel, y);
                    hashSet.add(6);
                    break;
                case 7:
                    cover = SafeParcelReader.a(parcel, y, PersonEntity.CoverEntity.CREATOR);
                    hashSet.add(7);
                    break;
                case 8:
                    location = SafeParcelReader.p(parcel, y);
                    hashSet.add(8);
                    break;
                case 9:
                    displayName = SafeParcelReader.p(parcel, y);
                    hashSet.add(9);
                    break;
                case 12:
                    gender = SafeParcelReader.g(parcel, y);
                    hashSet.add(12);
                    break;
                case 14:
                    idStr = SafeParcelReader.p(parcel, y);
                    hashSet.add(14);
                    break;
                case 15:
                    image = SafeParcelReader.a(parcel, y, PersonEntity.ImageEntity.CREATOR);
                    hashSet.add(15);
                    break;
                case 16:
                    // Booleans (ids 16 and 29) use the two-argument c, while the three-argument c
                    // with a CREATOR is used for the lists.
                    hidden = SafeParcelReader.c(parcel, y);
                    hashSet.add(16);
                    break;
                case 18:
                    nickname = SafeParcelReader.p(parcel, y);
                    hashSet.add(18);
                    break;
                case 19:
                    name = SafeParcelReader.a(parcel, y, PersonEntity.NameEntity.CREATOR);
                    hashSet.add(19);
                    break;
                case 20:
                    occupation = SafeParcelReader.p(parcel, y);
                    hashSet.add(20);
                    break;
                case 21:
                    rank = SafeParcelReader.g(parcel, y);
                    hashSet.add(21);
                    break;
                case 22:
                    organizations = SafeParcelReader.c(parcel, y, PersonEntity.OrganizationsEntity.CREATOR);
                    hashSet.add(22);
                    break;
                case 23:
                    placesLived = SafeParcelReader.c(parcel, y, PersonEntity.PlacesLivedEntity.CREATOR);
                    hashSet.add(23);
                    break;
                case 24:
                    popularity = SafeParcelReader.g(parcel, y);
                    hashSet.add(24);
                    break;
                case 25:
                    relationshipStatus = SafeParcelReader.g(parcel, y);
                    hashSet.add(25);
                    break;
                case 26:
                    tagline = SafeParcelReader.p(parcel, y);
                    hashSet.add(26);
                    break;
                case 27:
                    url = SafeParcelReader.p(parcel, y);
                    hashSet.add(27);
                    break;
                case 28:
                    urls = SafeParcelReader.c(parcel, y, PersonEntity.UrlsEntity.CREATOR);
                    hashSet.add(28);
                    break;
                case 29:
                    verified = SafeParcelReader.c(parcel, y);
                    hashSet.add(29);
                    break;
                default:
                    SafeParcelReader.b(parcel, y);
                    break;
            }
        }
        // Ending past x means a field ran beyond the bound, so no entity is built. If only ids 1
        // and 9 arrive, the set is {1, 9}, displayName holds its string, and every other field
        // keeps its initial null, 0 or false.
        if (parcel.dataPosition() == x) {
            // Arguments follow ascending id order, so a new field must be placed at its id's
            // position here and match the constructor's parameter order.
            return new PersonEntity(hashSet, versionCode, label, ageRange, birthday, brags, circledCount, cover, location, displayName, gender, idStr, image, hidden, nickname, name, occupation, rank, organizations, placesLived, popularity, relationshipStatus, tagline, url, urls, verified);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + x, parcel);
    }

    public PersonEntity[] a(int size) {
        return new PersonEntity[size];
    }

    static void a(PersonEntity object, Parcel dest, int flags) {
        // x from this opening call is handed to the closing call, so all field writes must fall
        // between them.
        int x = SafeParcelWriter.a(dest);
        // Presence comes from this set, not from the values, so a non-null field whose id is
        // missing is not written.
        Set<Integer> set = object.a;
        if (set.contains(1)) {
            SafeParcelWriter.a(dest, 1, object.b_3);
        }
        if (set.contains(2)) {
            SafeParcelWriter.a(dest, 2, object.c_3, true);
        }
        if (set.contains(3)) {
            SafeParcelWriter.a(dest, 3, object.d_3, flags, true);
        }
        if (set.contains(4)) {
            SafeParcelWriter.a(dest, 4, object.e_2, true);
        }
        if (set.contains(5)) {
            SafeParcelWriter.a(dest, 5, object.f_3, true);
        }
        if (set.contains(6)) {
            SafeParcelWriter.a(dest, 6, object.g_2);
        }
        if (set.contains(7)) {
            SafeParcelWriter.a(dest, 7, object.h_2, flags, true);
        }
        if (set.contains(8)) {
            SafeParcelWriter.a(dest, 8, object.i_2, true);
        }
        if (set.contains(9)) {
            SafeParcelWriter.a(dest, 9, object.j_2, true);
        }
        if (set.contains(12)) {
            SafeParcelWriter.a(dest, 12, object.k);
        }
        if (set.contains(14)) {
            SafeParcelWriter.a(dest, 14, object.l, true);
        }
        if (set.contains(15)) {
            SafeParcelWriter.a(dest, 15, object.m, flags, true);
        }
        if (set.contains(16)) {
            SafeParcelWriter.a(dest, 16, object.n);
        }
        // Some pairs are written with the higher id first (19 before 18, 21 before 20, and so on).
        // The reader is unaffected because it dispatches on each id in a loop rather than relying
        // on position.
        if (set.contains(19)) {
            SafeParcelWriter.a(dest, 19, object.p, flags, true);
        }
        if (set.contains(18)) {
            SafeParcelWriter.a(dest, 18, object.o, true);
        }
        if (set.contains(21)) {
            SafeParcelWriter.a(dest, 21, object.r);
        }
        if (set.contains(20)) {
            SafeParcelWriter.a(dest, 20, object.q, true);
        }
        if (set.contains(23)) {
            // The list fields 22, 23 and 28 go through SafeParcelWriter.c, the counterpart of the
            // list reads in a.
            SafeParcelWriter.c(dest, 23, object.t, true);
        }
        if (set.contains(22)) {
            SafeParcelWriter.c(dest, 22, object.s, true);
        }
        if (set.contains(25)) {
            SafeParcelWriter.a(dest, 25, object.v);
        }
        if (set.contains(24)) {
            SafeParcelWriter.a(dest, 24, object.u);
        }
        if (set.contains(27)) {
            SafeParcelWriter.a(dest, 27, object.x, true);
        }
        if (set.contains(26)) {
            SafeParcelWriter.a(dest, 26, object.w, true);
        }
        if (set.contains(29)) {
            SafeParcelWriter.a(dest, 29, object.z);
        }
        if (set.contains(28)) {
            SafeParcelWriter.c(dest, 28, object.y, true);
        }
        SafeParcelWriter.a(dest, x);
    }

    /**
     * Both overrides return the typed results of a, so callers through the generic interface get
     * PersonEntity values.
     */
    @Override
    public Object[] newArray(int size) {
        return a(size);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }
}
