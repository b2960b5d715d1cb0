package com.google.android.gms.common;

final class az {
    static final f[] Rd = new f[]{new ba(f.T("")), new bb(f.T(""))};
}
