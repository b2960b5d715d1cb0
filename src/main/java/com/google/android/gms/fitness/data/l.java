/*
 * Converts MapValue objects to and from safe-parcel form: an int format at id 1, a float value at
 * id 2 and the version code at id 1000, all in one object header. The reader assigns values by id,
 * skips unknown ids and throws if its reads pass the object's end.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Reads and writes {@link MapValue} in safe-parcel form.
 */
public class l implements Parcelable.Creator {
    static void a(MapValue value, Parcel parcel, int flags) {
        int i = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, value.getFormat());
        int _versionCode = value.getVersionCode();
        SafeParcelWriter.writeInt(parcel, 1000, _versionCode);
        SafeParcelWriter.writeFloat(parcel, 2, value.getValue());
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }

    public MapValue a(Parcel fromParcel) {
        int i = SafeParcelReader.validateObjectHeader(fromParcel);
        // All three default to 0, so a parcel holding only id 1000 set to 1 yields a MapValue
        // built from 1, 0 and 0.0.
        int versionCode = 0;
        int format = 0;
        float value = 0;
        while (fromParcel.dataPosition() < i) {
            int j = SafeParcelReader.readHeader(fromParcel);
            switch (SafeParcelReader.getFieldId(j)) {
                case 1:
                    format = SafeParcelReader.readInt(fromParcel, j);
                    break;
                case 2:
                    // Read with readFloat to match the writeFloat used for id 2 on the writing
                    // side.
                    value = SafeParcelReader.readFloat(fromParcel, j);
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
            return new MapValue(versionCode, format, value);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + i, fromParcel);
    }

    public MapValue[] a(int i) {
        return new MapValue[i];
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
