/*
 * Supplies the align-wake-up variant of the app-picker settings screen; the base activity's save
 * step calls these hooks with the chosen apps. Picked apps go to PowerSaverManager as component
 * keys plus uid strings. When the manager is connected and in mode 4, the uid list is also
 * broadcast. The configured flag is read and set through the same manager.
 */
package com.teltario.mobilemanager.powersaver;

import android.content.Intent;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.powersaver.scheduler.PowerSaverLog;

import java.util.ArrayList;

public class AlignWakeUpAppsSettingActivity extends PickAppsSettingActivity {

    /**
     * Only logs when the manager is missing or disconnected, or when it is in any other mode. The
     * broadcast reaches only receivers registered at runtime and is delivered at foreground
     * priority.
     */
    protected final void onAlignListPicked(ArrayList<Integer> appIds) {
        if (powerSaverManager != null && powerSaverManager.isServiceAvailable()) {
            int serviceMode = powerSaverManager.getPowerSaverMode();
            PowerSaverLog.logError("PickAppsSettingActivity", "align list picker : service mode = " + serviceMode);

            // 4 is the custom mode
            if (4 == serviceMode) {
                PowerSaverLog.logError("PickAppsSettingActivity", "align list picker : send align list size = " + appIds.size());
                Intent customIntent = new Intent("action_set_up_custom_apps_in_powersaver");
                customIntent.putIntegerArrayListExtra("key_ultra_app_list", appIds);
                customIntent.setFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY | Intent.FLAG_RECEIVER_FOREGROUND);
                this.sendBroadcast(customIntent);
            } else {
                PowerSaverLog.logError("PickAppsSettingActivity", "align list picker : no send align list");
            }
        } else {
            PowerSaverLog.logError("PickAppsSettingActivity", "align list picker : no action");
        }
    }

    protected final String getSettingKey() {
        return "align_wakeup_apps_package_activity_set";
    }

    /**
     * Uses powerSaverManager without a null check, so it relies on the base onCreate assigning the
     * manager before calling this.
     */
    protected final boolean isServiceEnabled() {
        return powerSaverManager.isAlignAppsConfigured();
    }

    protected final void syncServiceState() {
        powerSaverManager.setAlignAppsConfigured();
    }

    protected final void applyPickedApps(ArrayList<String> appComponentKeys, ArrayList<Integer> appIds) {
        if (powerSaverManager != null) {
            // The two arrays need not have the same length, because the base class drops duplicate
            // uids but keeps every component key. Uids become decimal strings; for example,
            // [10023, 10045] becomes {"10023", "10045"}.
            String[] componentKeys = appComponentKeys.toArray(new String[appComponentKeys.size()]);

            String[] idStrings = new String[appIds.size()];
            for (int i = 0; i < idStrings.length; i++) {
                idStrings[i] = Integer.toString((appIds.get(i)).intValue());
            }

            powerSaverManager.setAlignApps(componentKeys, idStrings);
        }
    }

    protected final String getSummaryText() {
        return getString(R.string.align_wakeup_apps_switch_summary);
    }
}
