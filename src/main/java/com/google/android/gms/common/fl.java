package com.google.android.gms.common;

final class fl {
    static final zzj[] Rd = new zzj[]{new fm(zzj.zze("")), new fn(zzj.zze(""))};
}
