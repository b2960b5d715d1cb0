package com.google.android.gms.common;

final class fo {
    static final zzj[] Rd = new zzj[]{new fp(zzj.zze("")), new fq(zzj.zze(""))};
}
