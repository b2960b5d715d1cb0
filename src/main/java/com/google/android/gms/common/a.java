package com.google.android.gms.common;

public final class a {
    public static final int NG;
    private static final a NH = new a();

    static {
        NG = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    }

    a() {
    }
}
