package com.google.android.gms.common;

final class s {
    static final f[] Rd = new f[]{
            new t(f.T("")),
            new u(f.T(""))
    };
}
