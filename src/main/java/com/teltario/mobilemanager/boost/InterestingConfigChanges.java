/*
 * Keeps the last seen configuration and screen density to tell whether locale, UI mode, screen
 * layout or density changed.
 */
package com.teltario.mobilemanager.boost;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Helper to determine if a configuration change happens
 * which is interesting to us.
 */
public class InterestingConfigChanges {
    final Configuration mLastConfiguration
            = new Configuration();
    int mLastDensity;


    /**
     * updateFrom copies changed fields and returns their mask. mLastDensity starts at 0, so a
     * first call with a nonzero density returns true.
     */
    boolean applyNewConfig(Resources res) {
        int configChanges = mLastConfiguration.updateFrom(res.getConfiguration());
        boolean densityChanged = mLastDensity != res.getDisplayMetrics().densityDpi;
        if (densityChanged
                || (configChanges&(ActivityInfo.CONFIG_LOCALE |
                ActivityInfo.CONFIG_UI_MODE | ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0) {
            mLastDensity = res.getDisplayMetrics().densityDpi;
            return true;
        }
        return false;
    }
}
