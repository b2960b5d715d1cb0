/*
 * Carries a pending intent plus an integer option for session-event registration across a process
 * boundary as a SafeParcelable. The package-private constructor builds instances when the CREATOR
 * unparcels them, and writeToParcel hands the object to ag's static a. The callback binder is kept
 * only in its gq wrapper and turned back into a raw IBinder on demand. Equality and hashing use
 * the pending intent and option only, so two requests that differ in callback or version code
 * compare equal.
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
 * Request for registering a pending intent for session events.
 */
public class SessionRegistrationRequest implements SafeParcelable {

    public static final Parcelable.Creator<SessionRegistrationRequest> CREATOR = new ag();

    private final PendingIntent b;
    private final gq c;
    private final int d;
    private final int a;

    SessionRegistrationRequest(int versionCode, PendingIntent pendingIntent, IBinder callback, int
            sessionRegistrationOption) {
        this.a = versionCode;
        this.b = pendingIntent;
        // The explicit null check keeps c null when no callback binder was given, and b() then
        // returns null instead of dereferencing it.
        this.c = callback == null ? null : gq.Stub.asInterface(callback);
        this.d = sessionRegistrationOption;
    }

    /**
     * Compares exactly the two fields that hashCode mixes, which keeps equals and hashCode
     * consistent for hash-based collections.
     */
    private boolean a(SessionRegistrationRequest request) {
        return d == request.d && Objects.equal
                (b, request.b);
    }

    /**
     * Returns the pending intent.
     */
    public PendingIntent a() {
        return b;
    }

    public IBinder b() {
        return c == null ? null : c.asBinder();
    }

    /**
     * Returns the session registration option.
     */
    public int c() {
        return d;
    }

    /**
     * Package-private, so only same-package code reads the version code, and it plays no part in
     * equality.
     */
    int d() {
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
        if (!(other instanceof SessionRegistrationRequest)) {
            return false;
        }
        SessionRegistrationRequest request = (SessionRegistrationRequest) other;
        return a(request);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(b, d);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
            .add("pendingIntent", b)
            .add("sessionRegistrationOption", d)
            .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ag.a(this, dest, flags);
    }
}
