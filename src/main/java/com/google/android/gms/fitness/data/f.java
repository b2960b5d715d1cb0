/*
 * Converts DataSource objects to and from safe-parcel form. The static writer emits six numbered
 * fields plus the version code under id 1000 inside one object header. The reader loops over field
 * headers until the end offset from validateObjectHeader, stores each value by id and skips
 * unknown ids. Nested DataType, Device and Application values are written as parcelables and
 * rebuilt with their own CREATOR objects, so those types must parcel consistently too.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Reads and writes {@link DataSource} in safe-parcel form.
 */
public class f implements Parcelable.Creator {
    static void a(DataSource dataSource, Parcel parcel, int flags) {
        int i = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, dataSource.a(), flags, false);
        int _versionCode = dataSource.h();
        // The version code is written out of id order; the reader dispatches on ids, so a field's
        // position in the stream does not matter.
        SafeParcelWriter.writeInt(parcel, 1000, _versionCode);
        SafeParcelWriter.writeString(parcel, 2, dataSource.c(), false);
        SafeParcelWriter.writeInt(parcel, 3, dataSource.b());
        // Id 4 is rebuilt with Device.CREATOR and id 5 with Application.CREATOR, so the values
        // written at these ids must be of those types.
        SafeParcelWriter.writeParcelable(parcel, 4, dataSource.e(), flags, false);
        SafeParcelWriter.writeParcelable(parcel, 5, dataSource.d(), flags, false);
        SafeParcelWriter.writeString(parcel, 6, dataSource.f(), false);
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }

    public DataSource a(Parcel fromParcel) {
        // Only ids present in the parcel overwrite these defaults, so missing ints stay 0 and
        // missing objects and strings stay null.
        int type = 0;
        int i = SafeParcelReader.validateObjectHeader(fromParcel);
        DataType dataType = null;
        String name = null;
        Device device = null;
        Application application = null;
        String streamName = null;
        int versionCode = 0;
        while (fromParcel.dataPosition() < i) {
            int j = SafeParcelReader.readHeader(fromParcel);
            switch (SafeParcelReader.getFieldId(j)) {
                case 1:
                    dataType = SafeParcelReader.createParcelable(fromParcel, j, DataType.CREATOR);
                    break;
                case 2:
                    name = SafeParcelReader.createString(fromParcel, j);
                    break;
                case 3:
                    type = SafeParcelReader.readInt(fromParcel, j);
                    break;
                case 4:
                    device = SafeParcelReader.createParcelable(fromParcel, j, Device.CREATOR);
                    break;
                case 5:
                    application = SafeParcelReader.createParcelable(fromParcel, j, Application.CREATOR);
                    break;
                case 6:
                    streamName = SafeParcelReader.createString(fromParcel, j);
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
            return new DataSource(versionCode, dataType, name, type, device, application, streamName);
        }
        // Reached when a field read moved past the object's end.
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + i, fromParcel);
    }

    public DataSource[] a(int i) {
        return new DataSource[i];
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
