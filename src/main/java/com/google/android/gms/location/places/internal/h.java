package com.google.android.gms.location.places.internal;

import com.google.android.gms.common.data.DataHolder;

/**
 * Column reads that fall back to a default instead of reading an absent or null value.
 */
public abstract class h extends com.google.android.gms.common.data.DataBufferRef {
    private final String c;

    public h(DataHolder dataHolder, int dataIndex) {
        super(dataHolder, dataIndex);
        this.c = "SafeDataBufferRef";
    }

    /**
     * The default is returned when hasColumn rejects the column or hasNull reports it for this row.
     */
    protected int a(String column, int defaultValue) {
        return (!hasColumn(column) || hasNull(column)) ? defaultValue : getInteger(column);
    }

    protected String a(String column, String defaultValue) {
        return (!hasColumn(column) || hasNull(column)) ? defaultValue : getString(column);
    }
}
