/*
 * Turns a ComparisonFilter into SafeParcel fields and back. The writer stores the version code
 * under id 1000, the operator under id 1 and the bundle under id 2. The reader walks the fields by
 * id until the object's end, so the order of fields in the parcel does not matter. Ids it does not
 * know are skipped, and absent fields leave null or 0 in the rebuilt filter.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class ComparisonFilterCreator implements Parcelable.Creator {
    static void writeComparisonFilter(ComparisonFilter filter, Parcel parcel, int flags) {
        int token = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1000, filter.versionCode);
        SafeParcelWriter.writeParcelable(parcel, 1, filter.operator, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 2, filter.bundle, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, token);
    }

    public ComparisonFilter readComparisonFilter(Parcel parcel) {
        // The returned value is the position where this object's data ends; the loop below must
        // stop exactly there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        MetadataBundle bundle = null;
        Operator operator = null;
        int versionCode = 0;

        while (parcel.dataPosition() < end) {
            int field = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    operator = (Operator) SafeParcelReader.createParcelable(parcel, field, Operator.CREATOR);
                    break;
                case 2:
                    bundle = (MetadataBundle) SafeParcelReader.createParcelable(parcel, field, MetadataBundle.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
                // Listed after default but still matched by value; as the last case it needs no
                // break.
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, field);
            }
        }

        // Landing past end means a field claimed more bytes than the object holds, so the read is
        // refused rather than returning a filter built from bytes that do not line up.
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        } else {
            return new ComparisonFilter(versionCode, operator, bundle);
        }
    }

    public ComparisonFilter[] newComparisonFilterArray(int size) {
        return new ComparisonFilter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readComparisonFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newComparisonFilterArray(size);
    }
}
