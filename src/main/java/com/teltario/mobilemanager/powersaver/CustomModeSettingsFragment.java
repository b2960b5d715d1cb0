/*
 * Shows the custom power mode preferences for CPU, network and brightness, loaded from
 * R.xml.custom_mode_settings. Current values are read from PowerSaverManager into the drop-downs.
 * Each user selection is written back to the manager and reported to the power analytics tracker.
 * While resumed, a broadcast receiver reloads the values whenever an
 * "action_update_ui_from_service" intent arrives.
 */
package com.teltario.mobilemanager.powersaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.powersaver.scheduler.PowerSaverLog;
import com.teltario.mobilemanager.widget.preference.DropDownPreference;

public class CustomModeSettingsFragment extends PreferenceFragment {
    private Context context;
    private BroadcastReceiver updateUiReceiver;
    private MobileManagerAnalytics analytics;

    private DropDownPreference cpuStatusPref;
    private DropDownPreference networkPref;
    private DropDownPreference brightnessPref;
    protected PowerSaverManager powerSaverManager;

    /**
     * Dispatches on the preference key. CPU value 0 is reported as "High-performance" and anything
     * else as "Smart". Network values 0 and 1 have their own labels, and any other value counts as
     * "Disabled when asleep". Brightness also sets a ratio: 100 for value 0 and 80 otherwise.
     */
    private DropDownPreference.OnSelectionListener valueChangedListener = new DropDownPreference.OnSelectionListener() {
        @Override
        public void onSelected(DropDownPreference preferenceView, int value) {
            String key = preferenceView.getKey();
            if ("key_cpu_status".equals(key)) {
                powerSaverManager.updateCPUStatusPref(value);
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent(
                        "PowerSaver/Customize Mode Set", "CPU",
                        value == 0 ? "High-performance" : "Smart", 0l);
            } else if ("key_network".equals(key)) {
                powerSaverManager.updateNetworkPref(value);
                String network_action;
                if(value==0){
                	network_action = "Turn on";
                }else if(value==1){
                	network_action = "Always disabled";
                }else{
                	network_action = "Disabled when asleep";
                }
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent(
                        "PowerSaver/Customize Mode Set", "Network",
                        network_action, 0l);
            } else if ("key_brightness".equals(key)) {
                powerSaverManager.updateBrightnessRatio(value == 0 ? 100 : 80);
                powerSaverManager.updateBrightnessPref(value);
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent(
                        "PowerSaver/Customize Mode Set", "Brightness",
                        value == 0 ? "High" : "Smart", 0l);
            }
        }
    };

    private void bindPreferences() {
        cpuStatusPref = (DropDownPreference) findPreference("key_cpu_status");
        // The CPU preference is removed from the screen only when CPU frequency is not limited;
        // the field keeps its reference, so loadCustomModeValues still sets it.
        if (!PowerSaverUtils.isLimitedCpuFrequency()) {
            getPreferenceScreen().removePreference(cpuStatusPref);
        }
        brightnessPref = (DropDownPreference) findPreference("key_brightness");
        networkPref = (DropDownPreference) findPreference("key_network");
    }

    /**
     * Also used by the broadcast receiver to resync. CPU status is applied unconditionally, while
     * negative brightness or network values leave the current selection unchanged.
     */
    private void loadCustomModeValues() {
        int cpuStatus = powerSaverManager.getCPUStatus();
        PowerSaverLog.logDebug("CustomModeSettings", "cpustatus=" + cpuStatus);
        cpuStatusPref.select(cpuStatus, false);
        cpuStatusPref.setSelectionListener(valueChangedListener);
        int brightness = powerSaverManager.getBrightness();
        PowerSaverLog.logDebug("CustomModeSettings", "brightness=" + brightness);
        if (brightness >= 0) {
            brightnessPref.select(brightness, false);
        }
        brightnessPref.setSelectionListener(valueChangedListener);
        int network = powerSaverManager.getNetwork();
        PowerSaverLog.logDebug("CustomModeSettings", "network=" + network);
        if (network >= 0) {
            networkPref.select(network, false);
        }
        networkPref.setSelectionListener(valueChangedListener);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.custom_mode_settings);
        context = getActivity().getApplicationContext();
        analytics = MobileManagerAnalytics.getInstance(context);
        bindPreferences();
        // The manager must be obtained before loadCustomModeValues, which reads from it right
        // away.
        powerSaverManager = PowerSaverManager.getInstance(context);
        loadCustomModeValues();
        updateUiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadCustomModeValues();
            }
        };

    }

    /**
     * Unregisters in onPause the receiver that onResume registered, so the pair stays balanced
     * across each pause and resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        context.unregisterReceiver(updateUiReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        context.registerReceiver(updateUiReceiver, new IntentFilter(
                "action_update_ui_from_service"));

    }
}
