package com.teltario.mobilemanager.config;

import android.content.Context;

import com.teltario.mobilemanager.text.ServiceVersionChecker;

/**
 * Which of the app's optional features this phone runs. Feature 0, the auto-start lists and push
 * policy from the CDN, needs a privileged service that applies auto-start modes (1.5.3 and later).
 */
public final class FeatureGate {
    private static FeatureGate instance;
    private final Context context;

    private FeatureGate(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FeatureGate getInstance(Context context) {
        if (instance == null) {
            instance = new FeatureGate(context);
        }
        return instance;
    }

    public boolean isEnabled(int feature) {
        return feature == 0 && new ServiceVersionChecker(context).isCoreVersion1530();
    }
}
