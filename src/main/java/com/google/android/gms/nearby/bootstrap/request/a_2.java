/*
 * Writes a ConnectRequest as a SafeParcel and reads it back. The static writer records each getter
 * under a fixed field id. The reader loops over the fields up to the end offset from the object
 * header and sorts them by id into locals. It then calls the ConnectRequest constructor, which
 * applies its z.a calls again and passes the binders back to the a_2.a calls. Both directions must
 * agree on the ids: 1 device, 2 and 3 strings, 4 to 6 binders, 7 priority, 8 timeout, 9 payload,
 * 10 flags, 1000 version.
 */
package com.google.android.gms.nearby.bootstrap.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.nearby.bootstrap.Device;

public class a_2 implements Parcelable.Creator {
    static void a(ConnectRequest request, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The Device is nested as its own SafeParcel, written through its writeToParcel with the
        // same flags, so the reader can rebuild it with Device.CREATOR.
        SafeParcelWriter.writeParcelable(parcel, 1, request.a(), flags, false);
        SafeParcelWriter.writeInt(parcel, 1000, request.a);
        SafeParcelWriter.writeString(parcel, 2, request.b(), false);
        SafeParcelWriter.writeString(parcel, 3, request.c(), false);
        // h, i and j yield null when no object is stored. With writeNull false such a binder is
        // left out, and the reader then keeps null for it.
        SafeParcelWriter.writeIBinder(parcel, 4, request.h(), false);
        SafeParcelWriter.writeIBinder(parcel, 5, request.i(), false);
        SafeParcelWriter.writeIBinder(parcel, 6, request.j(), false);
        SafeParcelWriter.writeByte(parcel, 7, request.d());
        SafeParcelWriter.writeLong(parcel, 8, request.e());
        SafeParcelWriter.writeString(parcel, 9, request.f(), false);
        SafeParcelWriter.writeByte(parcel, 10, request.g());
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
    
    public ConnectRequest a(Parcel parcel) {
        // Absent numeric fields fall back to 0: version code, flags, priority and timeout. Absent
        // strings and binders stay null.
        int versionCode = 0;
        byte flags = (byte) 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Device device = null;
        String serviceId = null;
        String endpointId = null;
        String payload = null;
        IBinder callbackBinder = null;
        IBinder listenerBinder = null;
        IBinder monitorBinder = null;
        byte priority = (byte) 0;
        long timeoutMillis = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // Reads the nested Device through Device.CREATOR, so its constructor checks
                    // run here and may throw on bad data.
                    device = SafeParcelReader.createParcelable(parcel, header, Device.CREATOR);
                    break;
                case 2:
                    serviceId = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    endpointId = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    callbackBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 5:
                    listenerBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 6:
                    monitorBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 7:
                    priority = SafeParcelReader.readByte(parcel, header);
                    break;
                case 8:
                    timeoutMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 9:
                    payload = SafeParcelReader.createString(parcel, header);
                    break;
                case 10:
                    flags = SafeParcelReader.readByte(parcel, header);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Skipping unknown ids lets a parcel written with extra fields still be read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // The position must equal end exactly. Going past it means a field claimed more bytes than
        // the object holds, which is reported as ParseException.
        if (parcel.dataPosition() == end) {
            return new ConnectRequest(versionCode, device, serviceId, endpointId, priority, timeoutMillis, payload,
                    flags, callbackBinder, listenerBinder, monitorBinder);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }
    
    public ConnectRequest[] a(int size) {
        return new ConnectRequest[size];
    }
    
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }
    
    public Object[] newArray(int i) {
        return a(i);
    }
}
