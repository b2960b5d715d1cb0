/*
 * Converts ReceiveContentRequest to and from the SafeParcel format with ids 1 to 5: version, raw
 * binder, receiver binder, content name and the c binder. The reader collects the raw values in a
 * loop bounded by the object header's end. It then passes the binders to the constructor, which
 * wraps ids 3 and 5 back into interfaces.
 */
package com.google.android.gms.nearby.sharing.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class e implements Parcelable.Creator {
    static void a(ReceiveContentRequest request, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, request.a);
        SafeParcelWriter.writeIBinder(parcel, 2, request.b, false);
        // Id 3 carries the binder of c_3 through a(), which is null when c_3 is null.
        SafeParcelWriter.writeIBinder(parcel, 3, request.a(), false);
        SafeParcelWriter.writeString(parcel, 4, request.d, false);
        SafeParcelWriter.writeIBinder(parcel, 5, request.b(), false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public ReceiveContentRequest a(Parcel parcel) {
        IBinder iBinder3 = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder iBinder = null;
        IBinder iBinder2 = null;
        String str2 = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    // Id 2 goes into iBinder2 and id 3 into iBinder; the constructor call below
                    // passes them back in id order.
                    iBinder2 = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    iBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 4:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    iBinder3 = SafeParcelReader.readIBinder(parcel, header);
                    break;
                default:
                    // Skipping unknown ids lets a parcel that carries extra ids still be read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // A position past end throws ParseException; ids that never appeared leave null or 0.
        if (parcel.dataPosition() == end) {
            return new ReceiveContentRequest(i, iBinder2, iBinder, str2, iBinder3);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public ReceiveContentRequest[] a(int size) {
        return new ReceiveContentRequest[size];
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
