package com.google.android.gms.b;

import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;

final class f implements IObjectWrapper {
    private IBinder KI;

    f(IBinder remoteBinder) {
        this.KI = remoteBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.KI;
    }
}
