package com.google.android.gms.common;

final class an {
    static final f[] Rd = new f[]{new ao(f.T("")), new ap(f.T(""))};
}
