/*
 * Converts Barcode.Sms values to and from SafeParcel form. The static writer emits an int at id 1
 * and strings at ids 2 and 3 within an object header. The reader loops until the header's end
 * position, assigning each known id and skipping the others. createFromParcel and newArray
 * delegate to the typed a overloads to satisfy Parcelable.Creator.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class k implements Parcelable.Creator {
    static void a(Barcode.Sms sms, Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, sms.a);
        // b is written as id 2 and read back as message, and c is written as id 3 and read back as
        // phoneNumber; changing the ids on either side alone breaks the round trip.
        SafeParcelWriter.writeString(parcel, 2, sms.b, false);
        SafeParcelWriter.writeString(parcel, 3, sms.c, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public Barcode.Sms a(Parcel parcel) {
        String phoneNumber = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String message = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    message = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    phoneNumber = SafeParcelReader.createString(parcel, header);
                    break;
                // Skipping unknown ids keeps parsing aligned when a parcel carries more fields
                // than this reader knows.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            return new Barcode.Sms(versionCode, message, phoneNumber);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public Barcode.Sms[] a(int size) {
        return new Barcode.Sms[size];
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
