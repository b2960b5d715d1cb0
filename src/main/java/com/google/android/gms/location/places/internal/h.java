package com.google.android.gms.location.places.internal;

import com.google.android.gms.common.data.DataHolder;

/**
 * Column reads that fall back to a default instead of reading an absent or null value.
 */
public abstract class h extends com.google.android.gms.common.data.f {
    private final String c;

    public h(DataHolder dataHolder, int dataIndex) {
        super(dataHolder, dataIndex);
        this.c = "SafeDataBufferRef";
    }

    /**
     * The default is returned when a_ rejects the column or i reports it for this row.
     */
    protected int a(String column, int defaultValue) {
        return (!a_(column) || i(column)) ? defaultValue : c(column);
    }

    protected String a(String column, String defaultValue) {
        return (!a_(column) || i(column)) ? defaultValue : e(column);
    }
}
