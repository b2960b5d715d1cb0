/*
 * Wraps a Session and a callback binder for starting a session, parcelled through a_2. a_2's
 * static a writes the session as field 1, the version code from c() as field 1000 and the binder
 * from b() as field 2. a_2's reader rebuilds the object through the package-private constructor.
 * Equality, hashing and toString all use the session alone.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.internal.gq;

/**
 * Request for starting a session.
 */
public class SessionStartRequest implements SafeParcelable {

    public static final Parcelable.Creator<SessionStartRequest> CREATOR =
            new a_2();

    private final gq c;
    private final Session b;
    private final int a;

    SessionStartRequest(int versionCode, Session session, IBinder callback) {
        this.a = versionCode;
        this.b = session;
        // There is no null check before wrapping here, but the accessor b() still returns null
        // when c is null.
        this.c = gq.Stub.asInterface(callback);
    }

    /**
     * Only the session decides equality, so requests that differ only in callback or version code
     * are equal, and hashCode hashes the same single field.
     */
    private boolean a(SessionStartRequest request) {
        return Objects.equal(b, request.b);
    }

    /**
     * Returns the session to start
     */
    public Session a() {
        return b;
    }

    public IBinder b() {
        return c == null ? null : c.asBinder();
    }

    int c() {
        return a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SessionStartRequest)) {
            return false;
        }
        return a((SessionStartRequest) other);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(b);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("session", b).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        a_2.a(this, dest, flags);
    }
}
