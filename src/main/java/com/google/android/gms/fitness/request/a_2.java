/*
 * Serializes SessionStartRequest to and from a Parcel in the SafeParcel layout and serves as its
 * Parcelable.Creator. The static writer lays down a length header, then the session as field 1,
 * the version code as field 1000 and the callback binder as field 2. The reader walks field
 * headers up to the recorded end, matching by id rather than position, and passes the collected
 * values to the package-private constructor.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.fitness.data.Session;

public class a_2 implements Parcelable.Creator {

    static void a(SessionStartRequest sessionStartRequest, Parcel parcel, int flags) {
        // beginObjectHeader returns the start offset that finishObjectHeader needs to record the
        // total length, so every field write must sit between these two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, sessionStartRequest.a(), flags, false);
        SafeParcelWriter.writeInt(parcel, 1000, sessionStartRequest.c());
        SafeParcelWriter.writeIBinder(parcel, 2, sessionStartRequest.b(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public SessionStartRequest a(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Session session = null;
        int versionCode = 0;
        IBinder callback = null;
        // Fields are matched by id, so they may arrive in any order. An id other than 1, 2 or 1000
        // is skipped, and a field that never appears keeps its default of null or 0.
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
                    session = SafeParcelReader.createParcelable(parcel, header, Session.CREATOR);
                    break;
                case 2:
                    callback = SafeParcelReader.readIBinder(parcel, header);
            }
        }
        // Ending anywhere but exactly at end means a field overran its declared size, so reading
        // fails with a parse error.
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        }
        return new SessionStartRequest(versionCode, session, callback);
    }

    /**
     * Every element of the new array starts out null.
     */
    public SessionStartRequest[] a(int size) {
        return new SessionStartRequest[size];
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
