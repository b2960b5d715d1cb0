package com.google.android.gms.common;

final class fq extends zzl {
    fq(byte[] sources) {
        super(sources);
    }

    @Override
    protected final byte[] zzb() {
        return zzj.zze("");
    }
}
