/*
 * Wraps a comparison of one metadata field against a value. The field is resolved from the bundle
 * once, at construction, and the value is read back from the same bundle each time it is asked
 * for. Visiting passes the operator, field and value to the visitor, and parceling is handed to
 * ComparisonFilterCreator.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;

import com.google.android.gms.drive.metadata.BaseMetadataField;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class ComparisonFilter<T> extends AbstractFilter {
    public static final ComparisonFilterCreator CREATOR;
    final MetadataBundle bundle;
    final int versionCode;
    final Operator operator;
    final BaseMetadataField<T> field;

    ComparisonFilter(int versionCode, Operator operator, MetadataBundle bundle) {
        this.versionCode = versionCode;
        this.operator = operator;
        this.bundle = bundle;
        // Resolved here so that accept never has to look the field up again.
        this.field = (BaseMetadataField<T>) MetadataFieldResolver.resolve(bundle);
    }

    public T getValue() {
        return this.bundle.get(this.field);
    }

    @Override
    public <F> F accept(FilterVisitor<F> visitor) {
        return visitor.visitComparison(this.operator, this.field, this.getValue());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ComparisonFilterCreator.writeComparisonFilter(this, parcel, flags);
    }

    static {
        CREATOR = new ComparisonFilterCreator();
    }
}
