/*
 * Converts ProvideContentRequest to and from the SafeParcel format. The writer puts each field
 * under a numbered id inside an object header whose size is filled in at the end. The reader walks
 * the ids up to that end, keeps defaults for ids it never sees, and hands raw binders to the
 * request constructor, which wraps them. Ids 1 to 6 must stay matched between a(request, parcel,
 * flags) and a(Parcel).
 */
package com.google.android.gms.nearby.sharing.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.nearby.sharing.SharedContent;

import java.util.ArrayList;

public class d implements Parcelable.Creator {
    static void a(ProvideContentRequest request, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, request.a);
        SafeParcelWriter.writeIBinder(parcel, 2, request.b_3, false);
        // Id 3 comes from a(), so a request whose c_3 is null writes a null binder here.
        SafeParcelWriter.writeIBinder(parcel, 3, request.a(), false);
        SafeParcelWriter.writeTypedList(parcel, 4, request.d_3, false);
        SafeParcelWriter.writeLong(parcel, 5, request.e);
        SafeParcelWriter.writeIBinder(parcel, 6, request.b(), false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public ProvideContentRequest a(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder iBinder = null;
        IBinder iBinder2 = null;
        ArrayList arrayList = null;
        IBinder iBinder3 = null;
        int i = 0;
        long j = 0;
        // Fields may arrive in any order; each case reads only the id it matches.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    iBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    iBinder2 = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 4:
                    arrayList = SafeParcelReader.createTypedList(parcel, header, SharedContent.CREATOR);
                    break;
                case 5:
                    j = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    iBinder3 = SafeParcelReader.readIBinder(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their recorded size, so a parcel with extra
                    // fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Ending past end means a field overran the object's declared size, so this throws instead
        // of returning a request.
        if (parcel.dataPosition() == end) {
            return new ProvideContentRequest(i, iBinder, iBinder2, arrayList, j, iBinder3);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public ProvideContentRequest[] a(int size) {
        return new ProvideContentRequest[size];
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
