/*
 * Converts Barcode.PersonName values to and from SafeParcel form. The static writer emits an int
 * at id 1 followed by seven strings at ids 2 to 8. The reader walks the object header's span,
 * storing each recognised id in a local before calling the eight-argument constructor. Unknown ids
 * are skipped, so a parcel carrying extra fields still parses. createFromParcel and newArray
 * satisfy Parcelable.Creator by delegating to the typed a overloads.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class i implements Parcelable.Creator {
    static void a(Barcode.PersonName personName, Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, personName.a);
        // Strings b through h go to ids 2 through 8 in field order; with false, a null string is
        // omitted, and the reader turns it back into null.
        SafeParcelWriter.writeString(parcel, 2, personName.b, false);
        SafeParcelWriter.writeString(parcel, 3, personName.c, false);
        SafeParcelWriter.writeString(parcel, 4, personName.d, false);
        SafeParcelWriter.writeString(parcel, 5, personName.e, false);
        SafeParcelWriter.writeString(parcel, 6, personName.f, false);
        SafeParcelWriter.writeString(parcel, 7, personName.g, false);
        SafeParcelWriter.writeString(parcel, 8, personName.h, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public Barcode.PersonName a(Parcel parcel) {
        String suffix = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String last = null;
        String middle = null;
        String first = null;
        String prefix = null;
        String pronunciation = null;
        String formattedName = null;
        // Each iteration reads one field header and dispatches on its id, so fields may arrive in
        // any order; for example, a parcel holding only ids 1 and 5 yields a name with just the
        // first-name slot set and the rest null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    formattedName = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    pronunciation = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    prefix = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    first = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    middle = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    last = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    suffix = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            // Argument order follows ids 1 to 8, matching the order in which the writer takes b to
            // h.
            return new Barcode.PersonName(versionCode, formattedName, pronunciation, prefix, first, middle, last, suffix);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public Barcode.PersonName[] a(int size) {
        return new Barcode.PersonName[size];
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
