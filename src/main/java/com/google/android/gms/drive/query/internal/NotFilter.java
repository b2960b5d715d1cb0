/*
 * Negates one wrapped filter: accept first visits the inner filter held by the FilterHolder, then
 * passes that result to visitNot. Parceling goes through NotFilterCreator.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class NotFilter extends AbstractFilter {
    public static final Parcelable.Creator<NotFilter> CREATOR;
    final int versionCode;
    final FilterHolder filter;

    NotFilter(int versionCode, FilterHolder filter) {
        this.versionCode = versionCode;
        this.filter = filter;
    }

    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        // The inner result is computed before visitNot is called, so visitNot receives a finished
        // child value.
        return visitor.visitNot(this.filter.getFilter().accept(visitor));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        NotFilterCreator.writeNotFilter(this, parcel, flags);
    }

    static {
        CREATOR = new NotFilterCreator();
    }
}
