/*
 * Serializes ReadRawRequest to and from a Parcel in the SafeParcel layout and acts as its
 * Parcelable.Creator. The writer records a length header and then five fields: a binder as id 1,
 * the version code as 1000, a typed list of DataSourceQueryParams as 3, and two booleans as 4 and
 * 5. The reader scans headers up to the recorded end, picks values by id, and passes them to
 * ReadRawRequest's constructor in the order version, binder, list, flag 4, flag 5.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class aa implements Parcelable.Creator {

    static void a(ReadRawRequest readRawRequest, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeIBinder(parcel, 1, readRawRequest.c(), false);
        SafeParcelWriter.writeInt(parcel, 1000, readRawRequest.b());
        SafeParcelWriter.writeTypedList(parcel, 3, readRawRequest.a(), false);
        // Field 4 comes from e() and field 5 from d(), and the reader passes them as the fourth
        // and fifth constructor arguments. A round trip keeps them only if the constructor stores
        // those arguments where e() and d() read them.
        SafeParcelWriter.writeBoolean(parcel, 4, readRawRequest.e());
        SafeParcelWriter.writeBoolean(parcel, 5, readRawRequest.d());
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public ReadRawRequest a(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        IBinder binder = null;
        ArrayList queryParams = null;
        boolean flag4 = false;
        boolean flag5 = false;
        // Any field absent from the parcel keeps its default: 0 for the version, null for the
        // binder and list, and false for both flags. Unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 1:
                    binder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    queryParams = SafeParcelReader.createTypedList(parcel, header, DataSourceQueryParams.CREATOR);
                    break;
                case 4:
                    flag4 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    flag5 = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        // A final position other than end means the last field ran past its declared size, so
        // parsing fails.
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        }
        return new ReadRawRequest(versionCode, binder, queryParams, flag4, flag5);
    }

    public ReadRawRequest[] a(int size) {
        return new ReadRawRequest[size];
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
