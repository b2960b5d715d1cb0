/*
 * Converts DataSet objects to and from safe-parcel form. The static writer opens an object header,
 * writes each property under a numbered field id with the version code under id 1000, and closes
 * the header. The reader walks field headers up to the end offset from validateObjectHeader,
 * routes each by id and skips unknown ids. Ids and value types must match on the two sides, and
 * createFromParcel and newArray only delegate to the typed methods.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

/**
 * Reads and writes {@link DataSet} in safe-parcel form.
 */
public class e implements Parcelable.Creator {
    static void a(DataSet dataSet, Parcel parcel, int flags) {
        int i = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, dataSet.a(), flags, false);
        int _versionCode = dataSet.d();
        SafeParcelWriter.writeInt(parcel, 1000, _versionCode);
        SafeParcelWriter.writeParcelable(parcel, 2, dataSet.b(), flags, false);
        // Id 3 is a plain list, so the reader must pass a class loader to rebuild its elements,
        // while id 4 is a typed list rebuilt with DataSource.CREATOR.
        SafeParcelWriter.writeList(parcel, 3, dataSet.e(), false);
        SafeParcelWriter.writeTypedList(parcel, 4, dataSet.f(), false);
        SafeParcelWriter.writeBoolean(parcel, 5, dataSet.c());
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }

    public DataSet a(Parcel fromParcel) {
        int i = SafeParcelReader.validateObjectHeader(fromParcel);
        DataSource dataSource = null;
        DataType dataType = null;
        // Filled in place by readList, so a parcel without id 3 yields an empty list, whereas a
        // missing id 4 leaves arrayList2 null.
        ArrayList<RawDataPoint> arrayList = new ArrayList<RawDataPoint>();
        ArrayList<DataSource> arrayList2 = null;
        boolean partial= false;
        int versionCode = 0;
        while (fromParcel.dataPosition() < i) {
            int j = SafeParcelReader.readHeader(fromParcel);
            switch (SafeParcelReader.getFieldId(j)) {
                case 1:
                    dataSource = SafeParcelReader.createParcelable(fromParcel, j, DataSource.CREATOR);
                    break;
                case 2:
                    dataType = SafeParcelReader.createParcelable(fromParcel, j, DataType.CREATOR);
                    break;
                case 3:
                    SafeParcelReader.readList(fromParcel, j, arrayList, getClass().getClassLoader());
                    break;
                case 4:
                    arrayList2 = SafeParcelReader.createTypedList(fromParcel, j, DataSource.CREATOR);
                    break;
                case 5:
                    partial = SafeParcelReader.readBoolean(fromParcel, j);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(fromParcel, j);
                    break;
                default:
                    // Unknown ids are skipped by their recorded size, so extra fields do not stop
                    // the read.
                    SafeParcelReader.skipUnknownField(fromParcel, j);
                    break;
            }
        }
        // Anything but an exact stop at the end offset means a field read past its bounds, and the
        // parcel is rejected.
        if (fromParcel.dataPosition() == i) {
            return new DataSet(versionCode, dataSource, dataType, arrayList, arrayList2, partial);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + i, fromParcel);
    }

    public DataSet[] a(int i) {
        return new DataSet[i];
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
