/*
 * Filter with no parameters: accept just calls visitOwnedByMe, and the only field is a version
 * code parceled through OwnedByMeFilterCreator.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;

public class OwnedByMeFilter extends AbstractFilter {
    final int versionCode;
    public static final OwnedByMeFilterCreator CREATOR;

    public OwnedByMeFilter() {
        // Public construction always sets version code 1, while the package-private constructor
        // accepts any version.
        this(1);
    }

    OwnedByMeFilter(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public <F> F accept(FilterVisitor<F> visitor) {
        return visitor.visitOwnedByMe();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        OwnedByMeFilterCreator.writeOwnedByMeFilter(this, parcel, flags);
    }

    static {
        CREATOR = new OwnedByMeFilterCreator();
    }
}
