package com.google.android.gms.common;

final class fo {
    static final f[] Rd = new f[]{new fp(f.T("")), new fq(f.T(""))};
}
