/*
 * Filter carrying a search text string; accept passes that text unchanged to the visitor, and
 * parceling writes the text with a version code through FullTextSearchFilterCreator.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;

public class FullTextSearchFilter extends AbstractFilter {
    final int versionCode;
    final String text;
    public static final FullTextSearchFilterCreator CREATOR;

    FullTextSearchFilter(int versionCode, String text) {
        this.versionCode = versionCode;
        // May be null when the parcel had no id 1 field.
        this.text = text;
    }

    @Override
    public <F> F accept(FilterVisitor<F> visitor) {
        return visitor.visitFullText(this.text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        FullTextSearchFilterCreator.writeFullTextSearchFilter(this, parcel, flags);
    }

    static {
        CREATOR = new FullTextSearchFilterCreator();
    }
}
