/*
 * Carries the pending intent to unregister from session events, plus a callback binder, as a
 * SafeParcelable. writeToParcel delegates to c's static a, and CREATOR rebuilds instances through
 * the package-private constructor. Only the pending intent takes part in equals and hashCode, so
 * the callback and version code never affect comparison.
 */
package com.google.android.gms.fitness.request;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.gq;

/**
 * Request for unregistering a PendingIntent from session events.
 */
public class SessionUnregistrationRequest implements SafeParcelable {

    public static final Parcelable.Creator<SessionUnregistrationRequest> CREATOR =
            new c();

    /**
     * The pending intent is the sole identity field and also the only value shown by toString.
     */
    private final PendingIntent b;
    private final gq c_3;
    private final int a;

    SessionUnregistrationRequest(int versionCode, PendingIntent pendingIntent, IBinder callback) {
        this.a = versionCode;
        this.b = pendingIntent;
        this.c_3 = gq.Stub.asInterface(callback);
    }

    /**
     * Kept in step with hashCode, which hashes just b. Adding a field to one of the two without
     * the other would break hash-based lookups.
     */
    private boolean a(SessionUnregistrationRequest request) {
        return Objects.equal(b, request.b);
    }

    /**
     * Returns the pending intent.
     */
    public PendingIntent a() {
        return b;
    }

    public IBinder b() {
        return c_3 == null ? null : c_3.asBinder();
    }

    /**
     * Version code, readable only from within the package.
     */
    int c() {
        return a;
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
        if (!(other instanceof SessionUnregistrationRequest)) {
            return false;
        }
        SessionUnregistrationRequest request = (SessionUnregistrationRequest) other;
        return a(request);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(b);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
            .add("pendingIntent", b)
            .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        c.a(this, dest, flags);
    }
}
