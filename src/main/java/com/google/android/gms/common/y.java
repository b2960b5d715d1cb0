package com.google.android.gms.common;

final class y {
    static final f[] Rd = new f[]{
            new z(f.T("")),
            new aa(f.T(""))
    };
}
