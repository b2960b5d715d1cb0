/*
 * Writes and reads a DisableTargetRequest as a SafeParcel with two fields: the callback binder as
 * id 1 and the version code as id 1000. Reading runs over field headers until the end offset,
 * ignores other ids, and then calls the constructor. The constructor stores what hk.a_2.a returns
 * for the binder.
 */
package com.google.android.gms.nearby.bootstrap.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class c implements Parcelable.Creator {
    static void a(DisableTargetRequest request, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // a() gives null when no object is stored, and the false argument then leaves field 1 out.
        SafeParcelWriter.writeIBinder(parcel, 1, request.a(), false);
        SafeParcelWriter.writeInt(parcel, 1000, request.a);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
    
    public DisableTargetRequest a(Parcel parcel) {
        // Starts at 0, so a parcel without field 1000 still yields a request.
        int versionCode = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder callbackBinder = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    callbackBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Reading must reach exactly the end offset; stopping past it throws ParseException.
        if (parcel.dataPosition() == end) {
            return new DisableTargetRequest(versionCode, callbackBinder);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }
    
    public DisableTargetRequest[] a(int size) {
        return new DisableTargetRequest[size];
    }
    
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }
    
    public Object[] newArray(int i) {
        return a(i);
    }
}
