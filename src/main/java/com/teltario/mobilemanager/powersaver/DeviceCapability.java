package com.teltario.mobilemanager.powersaver;

import android.os.SystemProperties;

/**
 * Power features the device supports, as its build properties tell.
 */
public class DeviceCapability {

    /**
     * A CPU mode can be picked unless the CPU frequency is fixed (ro.cpufreq.limit set to 1).
     */
    public static boolean isCpuModeSupported() {
        return SystemProperties.getInt("ro.cpufreq.limit", 0) != 1;
    }
}
