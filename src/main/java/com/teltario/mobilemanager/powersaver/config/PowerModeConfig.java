package com.teltario.mobilemanager.powersaver.config;

import android.os.SystemProperties;

/**
 * What the device's power saver supports, as its build properties tell.
 */
public class PowerModeConfig {

    public static final int ALIGN_UNSUPPORTED = 0;
    public static final int ALIGN_SUPPORTED = 1;

    /**
     * Whether wake-up alignment of picked apps is supported; persist.sys.power.align set to 1
     * turns it on.
     */
    public static int getAlignWakeUpSupport() {
        return SystemProperties.getInt("persist.sys.power.align", ALIGN_UNSUPPORTED) == ALIGN_SUPPORTED
                ? ALIGN_SUPPORTED : ALIGN_UNSUPPORTED;
    }
}
