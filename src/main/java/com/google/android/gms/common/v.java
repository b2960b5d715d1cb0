package com.google.android.gms.common;

final class v {
    static final f[] Rd = new f[]{
            new w(f.T("")),
            new x(f.T(""))
    };
}
