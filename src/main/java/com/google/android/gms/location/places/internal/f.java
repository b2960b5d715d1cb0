/*
 * Reads one photo row through h's column-checked getters and turns it into a detached e value in
 * c(), passing this.b_ as the data index. Missing or null width and height columns read as 0, and
 * missing attributions read as null.
 */
package com.google.android.gms.location.places.internal;

import com.google.android.gms.common.data.DataHolder;

public class f extends h implements com.google.android.gms.location.places.d {
    private final String c;

    public f(DataHolder dataHolder, int dataIndex) {
        super(dataHolder, dataIndex);
        this.c = e("photo_fife_url");
    }

    @Override
    public Object a() {
        return c();
    }

    public com.google.android.gms.location.places.d c() {
        return new e(this.c, d(), e(), f(), this.b_);
    }

    public int d() {
        return a("photo_max_width", 0);
    }

    public int e() {
        return a("photo_max_height", 0);
    }

    public CharSequence f() {
        return a("photo_attributions", null);
    }
}
