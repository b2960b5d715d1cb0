/*
 * Converts Field objects to and from safe-parcel form: a name at id 1, an int at id 2, a nullable
 * Boolean at id 3 and the version code at id 1000. The reader assigns values by id, skips unknown
 * ids and throws if its reads run past the object's end.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Reads and writes {@link Field} in safe-parcel form.
 */
public class j implements Parcelable.Creator {
    static void a(Field field, Parcel parcel, int flags) {
        int i = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, field.a(), false);
        int _versionCode = field.d();
        SafeParcelWriter.writeInt(parcel, 1000, _versionCode);
        SafeParcelWriter.writeInt(parcel, 2, field.b());
        // Written as a Boolean object rather than a primitive; the reader's default for id 3 is
        // null, so a null value reads back as null.
        SafeParcelWriter.writeBooleanObject(parcel, 3, field.c(), false);
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }

    public Field a(Parcel fromParcel) {
        // Stays 0 when id 2 is absent, and the name likewise stays null without id 1.
        int format = 0;
        int i = SafeParcelReader.validateObjectHeader(fromParcel);
        Boolean optional = null;
        String name = null;
        int versionCode = 0;
        while (fromParcel.dataPosition() < i) {
            int j = SafeParcelReader.readHeader(fromParcel);
            switch (SafeParcelReader.getFieldId(j)) {
                case 1:
                    name = SafeParcelReader.createString(fromParcel, j);
                    break;
                case 2:
                    format = SafeParcelReader.readInt(fromParcel, j);
                    break;
                case 3:
                    optional = SafeParcelReader.readBooleanObject(fromParcel, j);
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
            return new Field(versionCode, name, format, optional);
        }
        // Raised when the final position is past the end offset rather than equal to it.
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + i, fromParcel);
    }

    public Field[] a(int i) {
        return new Field[i];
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
