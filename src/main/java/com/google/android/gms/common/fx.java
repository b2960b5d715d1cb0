package com.google.android.gms.common;

final class fx {
    static final f[] Rd = new f[]{new fy(f.T("")), new fz(f.T(""))};
}
