/*
 * Converts PlaceLocalization objects to and from numbered parcel fields. The static a writes
 * fields 1 to 5 and the version under 1000, passing the position returned by its first writer call
 * to its last one. a(Parcel) reads the fields back, in whatever order they arrive, until the
 * parcel reaches the recorded end. The two Parcelable.Creator methods forward to the typed a
 * overloads.
 */
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class d implements Parcelable.Creator {
    /**
     * The field numbers here must match the cases in a(Parcel). Fields 1 to 4 become the four
     * constructor strings in order and field 5 becomes the list, so renumbering only one side puts
     * values into the wrong constructor arguments.
     */
    static void a(PlaceLocalization target, Parcel dest, int flags) {
        int pos = SafeParcelWriter.a(dest);
        SafeParcelWriter.a(dest, 1, target.b, false);
        SafeParcelWriter.a(dest, 1000, target.a);
        SafeParcelWriter.a(dest, 2, target.c, false);
        SafeParcelWriter.a(dest, 3, target.d_3, false);
        SafeParcelWriter.a(dest, 4, target.e, false);
        SafeParcelWriter.b(dest, 5, target.f, false);
        SafeParcelWriter.a(dest, pos);
    }

    public PlaceLocalization a(Parcel parcel) {
        String fourthString = null;
        String thirdString = null;
        String secondString = null;
        String firstString = null;
        ArrayList<String> stringList = null;
        int versionCode = 0;
        int parcelableSize = SafeParcelReader.b(parcel);
        // Each pass reads one header and dispatches on its field number; continue and the
        // default's break both return to the loop test, since nothing follows the switch. Absent
        // fields keep null or 0, e.g. a parcel with only fields 1000 and 1 yields null for strings
        // two to four and for the list.
        while (parcel.dataPosition() < parcelableSize) {
            int parseHeader = SafeParcelReader.a(parcel);
            switch (SafeParcelReader.a(parseHeader)) {
                case 1:
                    firstString = SafeParcelReader.p(parcel, parseHeader);
                    continue;
                case 2:
                    secondString = SafeParcelReader.p(parcel, parseHeader);
                    continue;
                case 3:
                    thirdString = SafeParcelReader.p(parcel, parseHeader);
                    continue;
                case 4:
                    fourthString = SafeParcelReader.p(parcel, parseHeader);
                    continue;
                case 5:
                    stringList = SafeParcelReader.D(parcel, parseHeader);
                    continue;
                case 1000:
                    versionCode = SafeParcelReader.g(parcel, parseHeader);
                    continue;
                default:
                    SafeParcelReader.b(parcel, parseHeader);
                    break;
            }
        }
        // A position past the recorded end means a field ran over the bound, and that is reported
        // instead of building an object.
        if (parcel.dataPosition() == parcelableSize) {
            return new PlaceLocalization(versionCode, firstString, secondString, thirdString, fourthString, stringList);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + parcelableSize, parcel);
    }

    public PlaceLocalization[] a(int size) {
        return new PlaceLocalization[size];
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
