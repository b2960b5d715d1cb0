/*
 * Writes a ContinueConnectRequest as a SafeParcel: the session string is field 1, the binder field
 * 2 and the version code field 1000. It reads one back by looping over field headers until the end
 * offset, skipping ids it does not know. createFromParcel and newArray forward to the typed a
 * overloads.
 */
package com.google.android.gms.nearby.bootstrap.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class b implements Parcelable.Creator {
    static void a(ContinueConnectRequest request, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, request.a(), false);
        SafeParcelWriter.writeInt(parcel, 1000, request.a);
        SafeParcelWriter.writeIBinder(parcel, 2, request.b(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
    
    public ContinueConnectRequest a(Parcel parcel) {
        // Without a 1000 field the version code stays 0. A missing string or binder stays null and
        // is passed on as null.
        int versionCode = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String sessionId = null;
        IBinder callbackBinder = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    sessionId = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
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
        // A request is returned only when reading stops exactly at the end offset. Any overrun
        // throws ParseException with that offset in the message.
        if (parcel.dataPosition() == end) {
            return new ContinueConnectRequest(versionCode, sessionId, callbackBinder);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }
    
    /**
     * Backs newArray: the returned array has size slots, all null.
     */
    public ContinueConnectRequest[] a(int size) {
        return new ContinueConnectRequest[size];
    }
    
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }
    
    public Object[] newArray(int i) {
        return a(i);
    }
}
