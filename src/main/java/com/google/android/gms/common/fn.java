package com.google.android.gms.common;

final class fn extends zzl {
    fn(byte[] initialByteArray) {
        super(initialByteArray);
    }

    @Override
    protected final byte[] zzb() {
        return zzj.zze("");
    }
}
