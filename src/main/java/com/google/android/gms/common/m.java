package com.google.android.gms.common;

final class m {
    static final f[] Rd = new f[]{
            new n(f.T("")),
            new o(f.T(""))
    };
}
