package com.google.android.gms.common;

final class ah {
    static final f[] Rd = new f[]{new ai(f.T("")), new aj(f.T(""))};
}
