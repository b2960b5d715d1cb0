/*
 * Packages a Subscription together with a force-resubscribe flag and a callback binder for
 * parcelling. writeToParcel delegates to f's static a, and CREATOR builds instances through the
 * package-private constructor. Accessors hand each value back as stored, with the callback
 * returned as its raw binder or null. toString reports only the subscription, not the flag, and
 * with no equals declared, two requests are equal only when they are the same object.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.internal.gq;

/**
 * Request for subscribing to fitness data.
 */
public class SubscribeRequest implements SafeParcelable {

    public static final Parcelable.Creator<SubscribeRequest> CREATOR =
            new f();

    private final boolean c;
    private final gq d;
    private Subscription b;
    private final int a;

    SubscribeRequest(int versionCode, Subscription subscription, boolean forceResubscribe,
            IBinder callback) {
        this.a = versionCode;
        this.b = subscription;
        this.c = forceResubscribe;
        this.d = gq.Stub.asInterface(callback);
    }

    /**
     * Returns the request subscription.
     */
    public Subscription a() {
        return b;
    }

    public boolean b() {
        return c;
    }

    /**
     * Returns null when no callback wrapper was stored.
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
    public String toString() {
        return Objects.toStringHelper(this).add("subscription", b).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        f.a(this, dest, flags);
    }
}
