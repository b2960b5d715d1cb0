/*
 * Converts Device objects to and from safe-parcel form. The writer stores four strings at ids 1 to
 * 4, two ints at ids 5 and 6 and the version code at id 1000, all inside one object header. The
 * reader loops over field headers up to the end offset, assigns each value by id and skips unknown
 * ids. It rejects a parcel whose reads overrun the end.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Reads and writes {@link Device} in safe-parcel form.
 */
public class i implements Parcelable.Creator {
    static void a(Device device, Parcel parcel, int flags) {
        int i = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, device.a(), false);
        // Written second, yet found wherever it appears, because the reader matches on id rather
        // than position.
        SafeParcelWriter.writeInt(parcel, 1000, device.i());
        SafeParcelWriter.writeString(parcel, 2, device.b(), false);
        SafeParcelWriter.writeString(parcel, 3, device.c(), false);
        // Ids 4, 5 and 6 are read into version, type and status, so the getters written at these
        // ids must supply those values.
        SafeParcelWriter.writeString(parcel, 4, device.h(), false);
        SafeParcelWriter.writeInt(parcel, 5, device.e());
        SafeParcelWriter.writeInt(parcel, 6, device.f());
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }

    public Device a(Parcel fromParcel) {
        int i = SafeParcelReader.validateObjectHeader(fromParcel);
        String uid = null;
        int versionCode = 0;
        int status = 0;
        String model = null;
        String manufacturer = null;
        String version = null;
        int type = 0;
        while (fromParcel.dataPosition() < i) {
            int j = SafeParcelReader.readHeader(fromParcel);
            switch (SafeParcelReader.getFieldId(j)) {
                case 1:
                    uid = SafeParcelReader.createString(fromParcel, j);
                    break;
                case 2:
                    manufacturer = SafeParcelReader.createString(fromParcel, j);
                    break;
                case 3:
                    model = SafeParcelReader.createString(fromParcel, j);
                    break;
                case 4:
                    version = SafeParcelReader.createString(fromParcel, j);
                    break;
                case 5:
                    type = SafeParcelReader.readInt(fromParcel, j);
                    break;
                case 6:
                    status = SafeParcelReader.readInt(fromParcel, j);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(fromParcel, j);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(fromParcel, j);
                    break;
            }
        }
        if (fromParcel.dataPosition() == i) {
            // Arguments follow id order 1 to 6 after the version code, not the order in which the
            // locals are declared.
            return new Device(versionCode, uid, manufacturer, model, version, type, status);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + i, fromParcel);
    }

    public Device[] a(int size) {
        return new Device[size];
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
