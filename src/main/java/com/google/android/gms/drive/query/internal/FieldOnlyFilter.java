/*
 * Filter that names only a metadata field, with no value or operator. The field is resolved from
 * the bundle when the filter is built, and it is all that accept hands to the visitor. Parceling
 * goes through FieldOnlyFilterCreator, which writes the bundle and version code but not the
 * resolved field.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.BaseMetadataField;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class FieldOnlyFilter extends AbstractFilter {
    final int versionCode;
    final MetadataBundle bundle;
    private final BaseMetadataField<?> field;
    public static final Parcelable.Creator<FieldOnlyFilter> CREATOR;

    FieldOnlyFilter(int versionCode, MetadataBundle bundle) {
        this.versionCode = versionCode;
        this.bundle = bundle;
        // Only the bundle travels in the parcel, so this field is rebuilt from it on every
        // construction.
        this.field = MetadataFieldResolver.resolve(bundle);
    }

    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visitField(this.field);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        FieldOnlyFilterCreator.writeFieldOnlyFilter(this, parcel, flags);
    }

    static {
        CREATOR = new FieldOnlyFilterCreator();
    }
}
