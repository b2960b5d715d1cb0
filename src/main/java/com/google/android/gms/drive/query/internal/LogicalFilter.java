/*
 * Combines child filters under one operator. Accept visits every child in the FilterHolder list in
 * order, collects their results, and hands the operator and the list to the visitor. Because
 * children are visited first, nested filters are evaluated bottom-up through recursive accept
 * calls.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LogicalFilter extends AbstractFilter {
    public static final Parcelable.Creator<LogicalFilter> CREATOR;
    final Operator operator;
    final int versionCode;
    final List<FilterHolder> filters;

    LogicalFilter(int versionCode, Operator operator, List<FilterHolder> filters) {
        this.versionCode = versionCode;
        this.operator = operator;
        this.filters = filters;
    }

    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        // visit every child filter, then combine the results with the operator
        ArrayList results = new ArrayList();
        // An empty list still reaches visitLogical, with no results.
        Iterator iterator = this.filters.iterator();

        while (iterator.hasNext()) {
            FilterHolder holder = (FilterHolder) iterator.next();
            // Each child may itself be a LogicalFilter or NotFilter, so this call can recurse
            // further.
            AbstractFilter filter = holder.getFilter();
            results.add(filter.accept(visitor));
        }

        return visitor.visitLogical(this.operator, results);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        LogicalFilterCreator.writeLogicalFilter(this, parcel, flags);
    }

    static {
        CREATOR = new LogicalFilterCreator();
    }
}
