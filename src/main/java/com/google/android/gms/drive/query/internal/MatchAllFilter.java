/*
 * Filter with no data of its own: accept just calls visitMatchAll, and the only state is a version
 * code for parceling through MatchAllFilterCreator.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;

public class MatchAllFilter extends AbstractFilter {
    final int versionCode;
    public static final MatchAllFilterCreator CREATOR;

    public MatchAllFilter() {
        // Public construction always uses version code 1.
        this(1);
    }

    MatchAllFilter(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public <F> F accept(FilterVisitor<F> visitor) {
        return visitor.visitMatchAll();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        MatchAllFilterCreator.writeMatchAllFilter(this, parcel, flags);
    }

    static {
        CREATOR = new MatchAllFilterCreator();
    }
}
