/*
 * Converts Barcode.WiFi values to and from SafeParcel form. The static writer emits an int, two
 * strings and another int at ids 1 to 4 inside an object header. The reader loops over the
 * header's span, mapping those ids to versionCode, ssid, password and encryptionType.
 * createFromParcel and newArray fulfil Parcelable.Creator by delegating to the typed a overloads.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class m implements Parcelable.Creator {
    static void a(Barcode.WiFi wiFi, Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, wiFi.a);
        SafeParcelWriter.writeString(parcel, 2, wiFi.b, false);
        SafeParcelWriter.writeString(parcel, 3, wiFi.c, false);
        // The second int goes last as id 4 and is read into encryptionType, which the constructor
        // takes as its fourth argument.
        SafeParcelWriter.writeInt(parcel, 4, wiFi.d);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public Barcode.WiFi a(Parcel parcel) {
        String password = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String ssid = null;
        int encryptionType = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    ssid = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    password = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    encryptionType = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // If a field's length carried the read past end, the position no longer equals end, and a
        // ParseException naming end is thrown instead of returning a partial object.
        if (parcel.dataPosition() == end) {
            return new Barcode.WiFi(versionCode, ssid, password, encryptionType);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public Barcode.WiFi[] a(int size) {
        return new Barcode.WiFi[size];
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
