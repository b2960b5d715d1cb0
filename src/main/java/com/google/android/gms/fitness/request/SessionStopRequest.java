/*
 * Identifies a session to stop by name and identifier and carries a callback binder. writeToParcel
 * delegates to b's static a, and CREATOR creates instances from a parcel. The two strings form the
 * whole identity: equals, hashCode and toString use name and identifier and ignore the callback
 * and version code. Because the constructor is package-private, instances come from same-package
 * code or from unparcelling.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.gp;

/**
 * Request for stopping running sessions.
 */
public class SessionStopRequest implements SafeParcelable {

    public static final Parcelable.Creator<SessionStopRequest> CREATOR =
            new b();

    private final gp d;
    private final String c;
    /**
     * Holds the session name returned by a(), while c holds the identifier returned by b().
     */
    private final String b_3;
    private final int a;

    SessionStopRequest(int versionCode, String name, String identifier, IBinder callback) {
        this.a = versionCode;
        this.b_3 = name;
        this.c = identifier;
        this.d = gp.Stub.asInterface(callback);
    }

    /**
     * Both strings must match. Two requests that both have name "run" and a null identifier
     * compare equal, because each pair of fields matches.
     */
    private boolean a(SessionStopRequest request) {
        return Objects.equal(b_3, request.b_3)
                && Objects.equal(c, request.c);
    }

    /**
     * Returns the name of the session to stop.
     */
    public String a() {
        return b_3;
    }

    /**
     * Returns the identifier of the session to stop.
     */
    public String b() {
        return c;
    }

    /**
     * Returns null when no callback wrapper was stored, and otherwise the binder behind that
     * wrapper.
     */
    public IBinder c() {
        return d == null ? null : d.asBinder();
    }

    int d() {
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
        if (!(other instanceof SessionStopRequest)) {
            return false;
        }
        return a((SessionStopRequest) other);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(b_3, c);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
            .add("name", b_3)
            .add("identifier", c)
            .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        b.a(this, dest, flags);
    }
}
