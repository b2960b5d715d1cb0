package com.google.android.gms.common;

final class fp extends zzl {
    fp(byte[] sources) {
        super(sources);
    }

    @Override
    protected final byte[] zzb() {
        return zzj.zze("");
    }
}
