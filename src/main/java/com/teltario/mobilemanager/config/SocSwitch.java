package com.teltario.mobilemanager.config;

import android.content.Context;

/**
 * The system-optimisation cloud's switch: it runs only on a phone that has the focus-app
 * listener whose provider feeds it the apps in use.
 */
public class SocSwitch {
    private static final String SOC_PROVIDER = "com.teltario.focusapplistener.soc.SOC_PROVIDER";
    private final Context context;

    public SocSwitch(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return context.getPackageManager().resolveContentProvider(SOC_PROVIDER, 0) != null;
    }
}
