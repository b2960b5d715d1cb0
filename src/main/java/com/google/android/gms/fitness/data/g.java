/*
 * Converts DataType objects to and from safe-parcel form: a name at id 1, a typed list of Field at
 * id 2 and the version code at id 1000, all inside one object header. The reader walks field
 * headers up to the end offset, skips unknown ids and rejects a parcel whose reads overrun that
 * end.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

/**
 * Reads and writes {@link DataType} in safe-parcel form.
 */
public class g implements Parcelable.Creator {
    static void a(DataType dataType, Parcel parcel, int flags) {
        int i = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, dataType.a(), false);
        int _versionCode = dataType.d();
        SafeParcelWriter.writeInt(parcel, 1000, _versionCode);
        // Written as a typed list so that each element can be rebuilt with Field.CREATOR on the
        // reading side.
        SafeParcelWriter.writeTypedList(parcel, 2, dataType.b(), false);
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }

    public DataType a(Parcel fromParcel) {
        // Stays null, not empty, when id 2 is absent.
        ArrayList<Field> arrayList = null;
        int i = SafeParcelReader.validateObjectHeader(fromParcel);
        String name = null;
        int versionCode = 0;
        while (fromParcel.dataPosition() < i) {
            int j = SafeParcelReader.readHeader(fromParcel);
            switch (SafeParcelReader.getFieldId(j)) {
                case 1:
                    name = SafeParcelReader.createString(fromParcel, j);
                    break;
                case 2:
                    arrayList = SafeParcelReader.createTypedList(fromParcel, j, Field.CREATOR);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(fromParcel, j);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(fromParcel, j);
                    break;
            }
        }
        // For example, a parcel with no fields at all gives version code 0, a null name and a null
        // field list.
        if (fromParcel.dataPosition() == i) {
            return new DataType(versionCode, name, arrayList);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + i, fromParcel);
    }

    public DataType[] a(int i) {
        return new DataType[i];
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
