/*
 * Writes StopProvidingContentRequest as a SafeParcel object with ids 1 to 3 (version, long value
 * and the c binder) and reads it back the same way. Reading keeps 0 or null for ids absent from
 * the parcel. It rejects a parcel whose fields ran past the header's end.
 */
package com.google.android.gms.nearby.sharing.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class f implements Parcelable.Creator {
    static void a(StopProvidingContentRequest request, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, request.a);
        SafeParcelWriter.writeLong(parcel, 2, request.b);
        // Id 3 is written last, after the long at id 2. The order only shapes the layout, because
        // the reader dispatches on the id.
        SafeParcelWriter.writeIBinder(parcel, 3, request.a(), false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public StopProvidingContentRequest a(Parcel parcel) {
        long j = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder iBinder = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    j = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    iBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                default:
                    // Unmatched ids are skipped by their stored length rather than failing.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            // The constructor passes the raw binder through c.a_2.a before storing it.
            return new StopProvidingContentRequest(i, j, iBinder);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public StopProvidingContentRequest[] a(int size) {
        return new StopProvidingContentRequest[size];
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
