/*
 * Filter that tests a metadata field for a value. The field and value both come from one bundle:
 * the field is resolved at construction, and the value is fetched from the bundle whenever
 * getValue or accept runs. Parceling sends only the bundle and version code, through
 * HasFilterCreator.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;

import com.google.android.gms.drive.metadata.BaseMetadataField;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class HasFilter<T> extends AbstractFilter {
    public static final HasFilterCreator CREATOR;
    final int versionCode;
    final MetadataBundle bundle;
    final BaseMetadataField<T> field;

    HasFilter(int versionCode, MetadataBundle bundle) {
        this.versionCode = versionCode;
        this.bundle = bundle;
        this.field = (BaseMetadataField<T>) MetadataFieldResolver.resolve(bundle);
    }

    public T getValue() {
        return this.bundle.get(this.field);
    }

    @Override
    public <F> F accept(FilterVisitor<F> visitor) {
        // The value is looked up on each visit, not cached.
        return visitor.visitHas(this.field, this.getValue());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        HasFilterCreator.writeHasFilter(this, parcel, flags);
    }

    static {
        CREATOR = new HasFilterCreator();
    }
}
