package com.google.android.gms.b;

import android.os.IBinder;

final class f implements d {
    private IBinder KI;

    f(IBinder remoteBinder) {
        this.KI = remoteBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.KI;
    }
}
