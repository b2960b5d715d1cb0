/*
 * Converts DataUpdateNotification objects to and from safe-parcel form. The writer places two
 * longs, an int, a nested DataSource and a nested DataType at ids 1 to 5, and the version code at
 * id 1000. The reader collects these into locals by id and skips unknown ids. It builds the
 * notification only if it stops exactly at the object's end.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Reads and writes {@link DataUpdateNotification} in safe-parcel form.
 */
public class h implements Parcelable.Creator {
    static void a(DataUpdateNotification notification, Parcel dest, int flags) {
        int s = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 1, notification.a());
        // The version code is taken from the public field a, which is separate from the method a()
        // written at id 1.
        int _versionCode = notification.a;
        SafeParcelWriter.writeInt(dest, 1000, _versionCode);
        // Ids 1 and 2 are read back into startTime and endTime, and id 3 into operation, so the
        // getters written here must keep that order.
        SafeParcelWriter.writeLong(dest, 2, notification.b());
        SafeParcelWriter.writeInt(dest, 3, notification.c());
        SafeParcelWriter.writeParcelable(dest, 4, notification.d(), flags, false);
        SafeParcelWriter.writeParcelable(dest, 5, notification.e(), flags, false);
        SafeParcelWriter.finishObjectHeader(dest, s);
    }

    public DataUpdateNotification a(Parcel fromParcel) {
        int i = SafeParcelReader.validateObjectHeader(fromParcel);
        int versionCode = 0;
        long startTime = 0;
        long endTime = 0;
        int operation = 0;
        DataSource dataSource = null;
        DataType dataType1 = null;
        while (fromParcel.dataPosition() < i) {
            int j = SafeParcelReader.readHeader(fromParcel);
            switch (SafeParcelReader.getFieldId(j)) {
                case 1:
                    startTime = SafeParcelReader.readLong(fromParcel, j);
                    break;
                case 2:
                    endTime = SafeParcelReader.readLong(fromParcel, j);
                    break;
                case 3:
                    operation = SafeParcelReader.readInt(fromParcel, j);
                    break;
                case 4:
                    dataSource = SafeParcelReader.createParcelable(fromParcel, j, DataSource.CREATOR);
                    break;
                case 5:
                    dataType1 = SafeParcelReader.createParcelable(fromParcel, j, DataType.CREATOR);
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
            // Arguments go version code first, then values in id order 1 to 5; a missing id leaves
            // 0 or null in its place.
            return new DataUpdateNotification(versionCode, startTime, endTime, operation, dataSource, dataType1);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + i, fromParcel);
    }

    public DataUpdateNotification[] a(int i) {
        return new DataUpdateNotification[i];
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return a(source);
    }
}
