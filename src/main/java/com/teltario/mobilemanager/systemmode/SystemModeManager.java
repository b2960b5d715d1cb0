package com.teltario.mobilemanager.systemmode;

import android.content.Context;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.powersaver.PowerSaverManager;

/**
 * The system mode the power saver is in, and its name as the modes list shows it.
 */
public final class SystemModeManager {
    private static SystemModeManager instance;
    private final PowerSaverManager powerSaver;

    private SystemModeManager(Context context) {
        powerSaver = PowerSaverManager.getInstance(context.getApplicationContext());
    }

    public static synchronized SystemModeManager getInstance(Context context) {
        if (instance == null) {
            instance = new SystemModeManager(context);
        }
        return instance;
    }

    public SystemMode getCurrentMode() {
        return new SystemMode(powerSaver.getPowerSaverMode());
    }

    /** The mode's title, or null for a mode the power saver does not name. */
    public String getModeLabel(Context context, SystemMode mode) {
        switch (mode.mode) {
            case 0:
                return context.getString(R.string.service_mode_item_title_perfomance);
            case 1:
                return context.getString(R.string.service_mode_item_title_ultra_saving);
            case 2:
                return context.getString(R.string.service_mode_item_title_balance);
            case 3:
                return context.getString(R.string.service_mode_item_title_smart_saving);
            case 4:
                return context.getString(R.string.service_mode_item_title_custom);
            default:
                return null;
        }
    }
}
