/*
 * Serializes a FilterHolder, which has one slot for each of nine filter kinds plus a version code,
 * and rebuilds it from a parcel. Each kind has its own SafeParcel id from 1 to 9, and the version
 * code uses 1000. The reader dispatches on the id and delegates to that filter type's own CREATOR,
 * so nested filters are read recursively. Slots not present in the parcel stay null, and all ten
 * values go to the FilterHolder constructor in a fixed order.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class FilterHolderCreator implements Parcelable.Creator {
    static void writeFilterHolder(FilterHolder holder, Parcel parcel, int flags) {
        int token = SafeParcelWriter.beginObjectHeader(parcel);
        // This field is written before the version code, which does not matter because the reader
        // matches fields by id rather than by position. With the final flag false, a null filter
        // is left out of the parcel, so only filled slots produce fields.
        SafeParcelWriter.writeParcelable(parcel, 1, holder.comparisonFilter, flags, false);
        SafeParcelWriter.writeInt(parcel, 1000, holder.versionCode);
        SafeParcelWriter.writeParcelable(parcel, 2, holder.fieldOnlyFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, holder.logicalFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, holder.notFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 5, holder.inFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 6, holder.matchAllFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 7, holder.hasFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 8, holder.fullTextSearchFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 9, holder.ownedByMeFilter, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, token);
    }

    public FilterHolder readFilterHolder(Parcel parcel) {
        // Offset where this holder's data ends; nested filters read inside the loop move the
        // position past their own bytes.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        OwnedByMeFilter ownedByMeFilter = null;
        FullTextSearchFilter fullTextSearchFilter = null;
        HasFilter hasFilter = null;
        MatchAllFilter matchAllFilter = null;
        InFilter inFilter = null;
        NotFilter notFilter = null;
        LogicalFilter logicalFilter = null;
        FieldOnlyFilter fieldOnlyFilter = null;
        ComparisonFilter comparisonFilter = null;
        int versionCode = 0;

        // each filter type is stored under its own field id
        while (parcel.dataPosition() < end) {
            int field = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    // ComparisonFilter's CREATOR reads the operator and bundle, and the result is
                    // cast back because the creator returns Object.
                    comparisonFilter = (ComparisonFilter) SafeParcelReader.createParcelable(parcel, field, ComparisonFilter.CREATOR);
                    break;
                case 2:
                    fieldOnlyFilter = (FieldOnlyFilter) SafeParcelReader.createParcelable(parcel, field, FieldOnlyFilter.CREATOR);
                    break;
                case 3:
                    logicalFilter = (LogicalFilter) SafeParcelReader.createParcelable(parcel, field, LogicalFilter.CREATOR);
                    break;
                case 4:
                    notFilter = (NotFilter) SafeParcelReader.createParcelable(parcel, field, NotFilter.CREATOR);
                    break;
                case 5:
                    inFilter = (InFilter) SafeParcelReader.createParcelable(parcel, field, InFilter.CREATOR);
                    break;
                case 6:
                    matchAllFilter = (MatchAllFilter) SafeParcelReader.createParcelable(parcel, field, MatchAllFilter.CREATOR);
                    break;
                case 7:
                    hasFilter = (HasFilter) SafeParcelReader.createParcelable(parcel, field, HasFilter.CREATOR);
                    break;
                case 8:
                    fullTextSearchFilter = (FullTextSearchFilter) SafeParcelReader.createParcelable(parcel, field, FullTextSearchFilter.CREATOR);
                    break;
                case 9:
                    ownedByMeFilter = (OwnedByMeFilter) SafeParcelReader.createParcelable(parcel, field, OwnedByMeFilter.CREATOR);
                    break;
                default:
                    // Unknown ids are passed over by their size, so a parcel with extra slots
                    // still reads.
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, field);
                    break;
            }
        }

        // Overshooting end means some field claimed more bytes than the holder contains, so the
        // parse is aborted rather than returning a partly filled holder.
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        } else {
            // After the version code, the arguments follow id order 1 through 9; reordering them
            // would put filters into the wrong slots.
            return new FilterHolder(versionCode, comparisonFilter, fieldOnlyFilter, logicalFilter, notFilter, inFilter, matchAllFilter, hasFilter, fullTextSearchFilter, ownedByMeFilter);
        }
    }

    public FilterHolder[] newFilterHolderArray(int size) {
        return new FilterHolder[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFilterHolder(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newFilterHolderArray(size);
    }
}
