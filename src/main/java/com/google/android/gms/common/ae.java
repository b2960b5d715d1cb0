package com.google.android.gms.common;

final class ae {
    static final f[] Rd = new f[]{new af(f.T("")), new ag(f.T(""))};
}
