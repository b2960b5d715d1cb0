/*
 * Round-trips a FullTextSearchFilter through SafeParcel. Writing puts the version code at id 1000
 * and the text at id 1. Reading walks each field header up to the object's end and picks out
 * values by id. Unknown ids are skipped, and a missing text field yields a filter with null text.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class FullTextSearchFilterCreator implements Parcelable.Creator {
    static void writeFullTextSearchFilter(FullTextSearchFilter filter, Parcel parcel, int flags) {
        int token = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1000, filter.versionCode);
        SafeParcelWriter.writeString(parcel, 1, filter.text, false);
        SafeParcelWriter.finishObjectHeader(parcel, token);
    }

    public FullTextSearchFilter readFullTextSearchFilter(Parcel parcel) {
        // This must be read first: it checks the header and gives the end position that the loop
        // and the final check use.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String text = null;

        while (parcel.dataPosition() < end) {
            int field = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    text = SafeParcelReader.createString(parcel, field);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, field);
            }
        }

        // Past end means a field length overran the object, so ParseException is thrown instead of
        // returning a filter.
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        } else {
            return new FullTextSearchFilter(versionCode, text);
        }
    }

    public FullTextSearchFilter[] newFullTextSearchFilterArray(int size) {
        return new FullTextSearchFilter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFullTextSearchFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newFullTextSearchFilterArray(size);
    }
}
