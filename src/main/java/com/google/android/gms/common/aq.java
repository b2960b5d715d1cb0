package com.google.android.gms.common;

final class aq {
    static final f[] Rd = new f[]{new ar(f.T("")), new as(f.T(""))};
}
