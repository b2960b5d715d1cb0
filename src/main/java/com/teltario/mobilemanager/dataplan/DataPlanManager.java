package com.teltario.mobilemanager.dataplan;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.teltario.mobilemanager.utils.AvailableFunctionChecker;

/**
 * What the phone's data plan and the mobile manager service support: the service-version gates
 * of AvailableFunctionChecker, plus the telephony capabilities.
 */
public class DataPlanManager extends AvailableFunctionChecker {
    private final TelephonyManager telephony;

    public DataPlanManager(Context context) {
        super(context);
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public boolean isDataUsageSupported() {
        return isDataUsageAvailable();
    }

    /** The notification manager came with the service version that blocks spam notifications. */
    public boolean isNotificationSupported() {
        return isSpamBlockerAvailable();
    }

    public boolean isDataPlanSupported() {
        return telephony != null && telephony.isDataCapable();
    }

    public boolean isVoiceCapable() {
        return telephony != null && telephony.isVoiceCapable();
    }

    public boolean hasDataPlan() {
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public boolean isMeteredMenuEnabled() {
        return canStartNetMeteredSettings();
    }

    public boolean supportsNetworkPolicy() {
        return isDataUsageAvailable() && isDataPlanSupported();
    }
}
