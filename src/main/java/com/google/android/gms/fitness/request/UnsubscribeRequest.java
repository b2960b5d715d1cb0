/*
 * Names what to stop receiving by a data type and a data source, plus a callback binder, parcelled
 * through h's static a. The type and source together form the identity used by equals and
 * hashCode, while the callback and version code are left out. No toString is declared, so the
 * Object default applies.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.gq;

/**
 * Request for unsubscribing from fitness data.
 */
public class UnsubscribeRequest implements SafeParcelable {

    public static final Parcelable.Creator<UnsubscribeRequest> CREATOR =
            new h();

    private final DataType b;
    private final DataSource c;

    private final gq d;
    private final int a;

    UnsubscribeRequest(int versionCode, DataType dataType, DataSource dataSource, IBinder callback) {
        this.a = versionCode;
        this.b = dataType;
        this.c = dataSource;
        this.d = gq.Stub.asInterface(callback);
    }

    /**
     * Checks the same two fields that hashCode hashes. A request that leaves one of them null
     * still equals another that leaves the same field null, as long as the other field matches.
     */
    private boolean a(UnsubscribeRequest request) {
        return Objects.equal(c, request.c)
                && Objects.equal(b, request.b);
    }

    int a() {
        return a;
    }

    /**
     * Returns the data type to unsubscribe.
     */
    public DataType b() {
        return b;
    }

    /**
     * Returns the data source to unsubscribe.
     */
    public DataSource c() {
        return c;
    }

    /**
     * Returns null when no callback wrapper was stored, and otherwise its binder.
     */
    public IBinder d() {
        return d == null ? null : d.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UnsubscribeRequest)) {
            return false;
        }
        UnsubscribeRequest request = (UnsubscribeRequest) other;
        return a(request);
    }

    @Override
    public int hashCode() {
        // The source-then-type argument order fixes the hash value. Changing that order alters
        // hashes but not equality.
        return Objects.hashCode(c, b);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        h.a(this, dest, flags);
    }
}
