/*
 * Turns a Device into the SafeParcel format and back. The static writer puts each getter value
 * under a numbered field. The reader walks those fields by id, gathers them into locals and passes
 * them to the Device constructor, so every read runs its checks again.
 */
package com.google.android.gms.nearby.bootstrap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class a_2 implements Parcelable.Creator {
    /**
     * The field ids define the format, not the order of writing: name 1, address 2, token 3, type
     * 4, version code 1000. The reader below must use the same ids.
     */
    static void a(Device device, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, device.a(), false);
        SafeParcelWriter.writeInt(parcel, 1000, device.a);
        SafeParcelWriter.writeString(parcel, 2, device.b(), false);
        SafeParcelWriter.writeString(parcel, 3, device.c(), false);
        SafeParcelWriter.writeByte(parcel, 4, device.d());
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
    
    public Device a(Parcel parcel) {
        // When a field is absent, the version code and type default to 0. An absent string stays
        // null, and the Device constructor then throws.
        int versionCode = 0;
        byte type = (byte) 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        String address = null;
        String token = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    address = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    token = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    type = SafeParcelReader.readByte(parcel, header);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so a parcel with extra fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Reading must stop exactly at the end offset taken from the object header. A position
        // past it means a field ran beyond the object, so ParseException is thrown.
        if (parcel.dataPosition() == end) {
            return new Device(versionCode, name, address, token, type);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }
    
    public Device[] a(int size) {
        return new Device[size];
    }
    
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }
    
    public Object[] newArray(int i) {
        return a(i);
    }
}
