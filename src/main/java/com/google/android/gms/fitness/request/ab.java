/*
 * Serializes ReadStatsRequest to and from a Parcel in the SafeParcel layout and acts as its
 * Parcelable.Creator. The writer opens a length header, writes a binder as field 1, the version
 * code as field 1000 and a typed list of DataSource as field 3, then closes the header. The reader
 * collects fields by id until the recorded end and builds the request from version code, binder
 * and list.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.fitness.data.DataSource;

import java.util.ArrayList;

public class ab implements Parcelable.Creator {

    static void a(ReadStatsRequest readStatsRequest, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids, not write order, tie values to the reader. These three writes may be
        // reordered, but ids 1, 1000 and 3 must keep matching the switch cases below.
        SafeParcelWriter.writeIBinder(parcel, 1, readStatsRequest.b(), false);
        SafeParcelWriter.writeInt(parcel, 1000, readStatsRequest.a());
        SafeParcelWriter.writeTypedList(parcel, 3, readStatsRequest.c(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public ReadStatsRequest a(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        IBinder binder = null;
        ArrayList dataSources = null;
        // Absent fields stay at 0 or null. For example, a parcel holding only field 1000 with
        // value 2 yields a request with version 2, a null binder and a null list. Unknown ids are
        // skipped.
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
                    dataSources = SafeParcelReader.createTypedList(parcel, header, DataSource.CREATOR);
            }
        }
        // Since the loop stops once the position reaches end, any mismatch here means the last
        // field ran past its declared length, and that is rejected.
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        }
        return new ReadStatsRequest(versionCode, binder, dataSources);
    }

    public ReadStatsRequest[] a(int size) {
        return new ReadStatsRequest[size];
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
