package com.google.android.gms.common;

final class ab {
    static final f[] Rd = new f[]{new ac(f.T("")), new ad(f.T(""))};
}
