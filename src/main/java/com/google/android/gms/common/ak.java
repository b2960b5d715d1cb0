package com.google.android.gms.common;

final class ak {
    static final f[] Rd = new f[]{new al(f.T("")), new am(f.T(""))};
}
