package com.google.android.gms.common;

final class fy extends zzl {
    fy(byte[] sources) {
        super(sources);
    }

    @Override
    protected final byte[] zzb() {
        return zzj.zze("");
    }
}
