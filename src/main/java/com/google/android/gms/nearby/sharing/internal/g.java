/*
 * Writes TrustedDevicesRequest as a SafeParcel object with ids 1 to 4 (version, account name, byte
 * array and the c binder) and reads it back. The reader loops to the end taken from the object
 * header, skips ids it does not know, and builds the request through its checking constructor.
 */
package com.google.android.gms.nearby.sharing.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class g implements Parcelable.Creator {
    static void a(TrustedDevicesRequest request, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, request.a);
        SafeParcelWriter.writeString(parcel, 2, request.b, false);
        SafeParcelWriter.writeByteArray(parcel, 3, request.c_3, false);
        SafeParcelWriter.writeIBinder(parcel, 4, request.a(), false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public TrustedDevicesRequest a(Parcel parcel) {
        IBinder iBinder = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        String str = null;
        byte[] bArr = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    bArr = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 4:
                    iBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // The constructor null-checks the name and the array, so a parcel without id 2 or id 3
        // fails here with NullPointerException even when the size check passes.
        if (parcel.dataPosition() == end) {
            return new TrustedDevicesRequest(i, str, bArr, iBinder);
        }
        // Reaching past end means a field was read beyond the object's size, so parsing stops with
        // ParseException.
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public TrustedDevicesRequest[] a(int size) {
        return new TrustedDevicesRequest[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        // Parcel uses this when reading arrays of this type; it only allocates, and every slot
        // starts null.
        return a(size);
    }
}
