/*
 * Filter for membership in a collection-valued metadata field. The field is resolved from the
 * bundle at construction. The value handed to the visitor is the first element of the collection
 * that the bundle holds for that field. Parceling goes through InFilterCreator.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;

import com.google.android.gms.drive.metadata.CollectionMetadataField;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class InFilter<T> extends AbstractFilter {
    public static final InFilterCreator CREATOR;
    final MetadataBundle bundle;
    final int versionCode;
    private final CollectionMetadataField<T> field;

    InFilter(int versionCode, MetadataBundle bundle) {
        this.versionCode = versionCode;
        this.bundle = bundle;
        this.field = (CollectionMetadataField) MetadataFieldResolver.resolve(bundle);
    }

    // first element of the collection stored in the bundle
    public T getValue() {
        // If the stored collection is empty, next throws NoSuchElementException, so accept fails
        // as well.
        return this.bundle.get(this.field).iterator().next();
    }

    @Override
    public <F> F accept(FilterVisitor<F> visitor) {
        return visitor.visitIn(this.field, this.getValue());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        InFilterCreator.writeInFilter(this, parcel, flags);
    }

    static {
        CREATOR = new InFilterCreator();
    }
}
