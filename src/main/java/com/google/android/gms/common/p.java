package com.google.android.gms.common;

final class p {
    static final f[] Rd = new f[]{
            new q(f.T("")),
            new r(f.T(""))
    };
}
