/*
 * Converts Barcode.Phone values to and from SafeParcel form. The static writer emits two ints and
 * a string inside an object header, and the reader matches ids 1 to 3 back to versionCode, type
 * and number before building the Phone. The untyped Parcelable.Creator methods delegate to the
 * typed a overloads.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class j implements Parcelable.Creator {
    static void a(Barcode.Phone phone, Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, phone.a);
        SafeParcelWriter.writeInt(parcel, 2, phone.b);
        SafeParcelWriter.writeString(parcel, 3, phone.c, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public Barcode.Phone a(Parcel parcel) {
        String number = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int type = 0;
        int versionCode = 0;
        // A field missing from the parcel keeps its default, so a parcel with no id 3 produces a
        // Phone whose number is null, and one with no id 2 gives a type of 0.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    type = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    number = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Reaching end exactly means every field was consumed within the object; any other
        // position raises a ParseException.
        if (parcel.dataPosition() == end) {
            return new Barcode.Phone(versionCode, type, number);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public Barcode.Phone[] a(int size) {
        return new Barcode.Phone[size];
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
