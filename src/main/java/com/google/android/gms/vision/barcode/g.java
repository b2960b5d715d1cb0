/*
 * Converts Barcode.Email values to and from SafeParcel form in an Android Parcel. The static
 * writer emits five numbered fields inside an object header, and the reader walks that header's
 * span, matching fields by id so their order in the parcel does not matter. createFromParcel and
 * newArray are the Parcelable.Creator entry points and simply delegate to the typed a overloads.
 * The field ids used on both sides must stay the same for a round trip to work.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class g implements Parcelable.Creator {
    /**
     * Field ids 1 to 5 map to a, b, c, d and e in that order; passing false means a null string is
     * left out rather than written, so the reader keeps null for it.
     */
    static void a(Barcode.Email email, Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, email.a);
        SafeParcelWriter.writeInt(parcel, 2, email.b);
        SafeParcelWriter.writeString(parcel, 3, email.c, false);
        SafeParcelWriter.writeString(parcel, 4, email.d, false);
        SafeParcelWriter.writeString(parcel, 5, email.e, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public Barcode.Email a(Parcel parcel) {
        String body = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int type = 0;
        String subject = null;
        String address = null;
        int versionCode = 0;
        // Fields absent from the parcel keep their start values, 0 or null, and a repeated id
        // overwrites the earlier value.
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
                    address = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    subject = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    body = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            return new Barcode.Email(versionCode, type, address, subject, body);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public Barcode.Email[] a(int size) {
        return new Barcode.Email[size];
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
