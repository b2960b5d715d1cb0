/*
 * Holds one sort key: a field name plus a direction flag, with a version code for parceling. Its
 * only behavior is a readable string and handing its three fields to FieldWithSortOrderCreator for
 * parceling.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.Locale;

public class FieldWithSortOrder implements SafeParcelable {
    public static final FieldWithSortOrderCreator CREATOR;
    final boolean ascending;
    final int versionCode;
    final String fieldName;

    FieldWithSortOrder(int versionCode, String fieldName, boolean ascending) {
        this.versionCode = versionCode;
        this.fieldName = fieldName;
        this.ascending = ascending;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // A fixed locale keeps the text the same on any device; for fieldName "title" with
        // ascending true this yields FieldWithSortOrder[title ASC].
        Locale locale = Locale.US;
        String format = "FieldWithSortOrder[%s %s]";
        Object[] args = new Object[2];
        args[0] = this.fieldName;
        args[1] = this.ascending ? "ASC" : "DESC";
        return String.format(locale, format, args);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        FieldWithSortOrderCreator.writeFieldWithSortOrder(this, parcel, flags);
    }

    static {
        CREATOR = new FieldWithSortOrderCreator();
    }
}
