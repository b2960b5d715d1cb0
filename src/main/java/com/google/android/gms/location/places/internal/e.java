/*
 * Holds photo values (URL, maximum width and height, attributions) and a data index, all set in
 * the constructor, and returns itself from both a() and b(). Equality covers only the four photo
 * values.
 */
package com.google.android.gms.location.places.internal;

import com.google.android.gms.common.internal.y;

public class e implements com.google.android.gms.location.places.d {
    private final String a;
    private final CharSequence d;
    private int e;
    private final int c;
    private final int b;

    public e(String fifeUrl, int maxWidth, int maxHeight, CharSequence attributions, int dataIndex) {
        this.a = fifeUrl;
        this.b = maxWidth;
        this.c = maxHeight;
        this.d = attributions;
        this.e = dataIndex;
    }

    @Override
    public Object a() {
        return b();
    }

    public com.google.android.gms.location.places.d b() {
        return this;
    }

    /**
     * The data index e is left out here and in hashCode, so instances from different rows with
     * equal photo values compare equal and hash alike.
     */
    @Override
    public boolean equals(Object object) {
        boolean z = true;
        if (object == this) {
            return true;
        }
        if (!(object instanceof e)) {
            return false;
        }
        e that = (e) object;
        if (that.b != this.b || that.c != this.c || !y.a(that.a, this.a) || !y.a(that.d, this.d)) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        return y.a(Integer.valueOf(this.b), Integer.valueOf(this.c), this.a, this.d);
    }
}
