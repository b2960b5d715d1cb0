/*
 * Writes a FieldOnlyFilter as a SafeParcel object, with the version code under id 1000 and the
 * bundle under id 1. Reading walks the fields until the object's end. Unknown ids are skipped, so
 * a parcel with extra fields still reads, and a missing bundle leaves null passed to the
 * constructor.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class FieldOnlyFilterCreator implements Parcelable.Creator {
    static void writeFieldOnlyFilter(FieldOnlyFilter filter, Parcel parcel, int flags) {
        int token = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1000, filter.versionCode);
        SafeParcelWriter.writeParcelable(parcel, 1, filter.bundle, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, token);
    }

    public FieldOnlyFilter readFieldOnlyFilter(Parcel parcel) {
        int versionCode = 0;
        // End offset of this object; both the loop bound and the final check depend on it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        MetadataBundle bundle = null;

        while (parcel.dataPosition() < end) {
            int field = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    bundle = (MetadataBundle) SafeParcelReader.createParcelable(parcel, field, MetadataBundle.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, field);
            }
        }

        // Reading beyond end means a field length overran the object, so parsing fails with
        // ParseException instead of returning a half-read filter.
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        } else {
            return new FieldOnlyFilter(versionCode, bundle);
        }
    }

    public FieldOnlyFilter[] newFieldOnlyFilterArray(int size) {
        return new FieldOnlyFilter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFieldOnlyFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newFieldOnlyFilterArray(size);
    }
}
