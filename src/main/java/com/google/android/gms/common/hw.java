package com.google.android.gms.common;

final class hw {
    static final f[] Rd = new f[]{
            new hx(f.T("")),
            new hy(f.T(""))
    };
}
