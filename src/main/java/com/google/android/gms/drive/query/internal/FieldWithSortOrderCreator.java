/*
 * Converts FieldWithSortOrder to and from SafeParcel form: version code at id 1000, field name at
 * id 1 and the ascending flag at id 2. Reading loops over field headers until the object's end and
 * dispatches on each id, so the order the fields were written in is irrelevant.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class FieldWithSortOrderCreator implements Parcelable.Creator {
    static void writeFieldWithSortOrder(FieldWithSortOrder fieldWithSortOrder, Parcel parcel, int flags) {
        int token = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1000, fieldWithSortOrder.versionCode);
        SafeParcelWriter.writeString(parcel, 1, fieldWithSortOrder.fieldName, false);
        SafeParcelWriter.writeBoolean(parcel, 2, fieldWithSortOrder.ascending);
        SafeParcelWriter.finishObjectHeader(parcel, token);
    }

    public FieldWithSortOrder readFieldWithSortOrder(Parcel parcel) {
        int versionCode = 0;
        // Defaults used when a field is absent: no id 2 means a descending sort, no id 1 means a
        // null name, and no id 1000 means version 0.
        boolean ascending = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String fieldName = null;

        while (parcel.dataPosition() < end) {
            int field = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    fieldName = SafeParcelReader.createString(parcel, field);
                    break;
                case 2:
                    ascending = SafeParcelReader.readBoolean(parcel, field);
                    break;
                default:
                    // Skipping by the header's size keeps the position in step with the data when
                    // an unknown id appears.
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, field);
            }
        }

        // Anything other than landing exactly on end means the field sizes did not add up, so the
        // parcel is rejected.
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        } else {
            return new FieldWithSortOrder(versionCode, fieldName, ascending);
        }
    }

    public FieldWithSortOrder[] newFieldWithSortOrderArray(int size) {
        return new FieldWithSortOrder[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFieldWithSortOrder(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newFieldWithSortOrderArray(size);
    }
}
