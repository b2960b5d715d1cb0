/*
 * Forwards power-saver reads and writes from the app's screens to a remote BatteryEvent object,
 * which MobileManagerApplication hands over through the PowerStateListener callbacks, and
 * separately tracks charging status from battery-change broadcasts. getInstance creates the single
 * shared instance and registers it both as a broadcast receiver and as the application's listener;
 * onStateUpdated and onDisconnected then set and clear the service field that the forwarding
 * methods read. Each setter returns true only when the remote call returned without
 * RemoteException. Each getter logs through PowerSaverLog and returns a fixed fallback when the
 * service is absent or the call throws. getBatteryRemainTimeStatus is the one method that mixes
 * the broadcast status with the remote answer.
 */
package com.teltario.mobilemanager.powersaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.RemoteException;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.powersaver.scheduler.PowerSaverLog;

import java.util.ArrayList;

public class PowerSaverManager extends BroadcastReceiver implements MobileManagerApplication.PowerStateListener {
    private static final String TAG = "PowerSaverManager";

    /**
     * Created lazily by getInstance and not replaced after that.
     */
    private static PowerSaverManager instance;

    /**
     * Null until the application delivers it through onStateUpdated, and again after
     * onDisconnected. While null, every getter returns its fallback and every setter returns
     * false.
     */
    private BatteryEvent service;

    /**
     * Content URI for the configs path under the com.teltario.powersaver authority, built once
     * when the class loads.
     */
    public static final Uri CONFIG_URI = Uri.withAppendedPath(
            Uri.parse("content://com.teltario.powersaver"), "configs");

    /**
     * Resource ids of per-scenario default arrays, looked up by scenario index 0 to 10. Indexes 0
     * and 9 carry no scenario label and reuse the performance defaults. The position of every
     * entry matters, because inserting one shifts all later indexes.
     */
    public static int[] OPTIMIZED_ITEM_DEFAULTS = new int[] {
            R.array.optimized_item_defaults_performance,
            R.array.optimized_item_defaults_performance,       //index:1 CPU core & performance
            R.array.optimized_item_defaults_email_reading,     //index:2 viewing Email
            R.array.optimized_item_defaults_books_reading,     //index:3 reading book
            R.array.optimized_item_defaults_watch_videos,      //index:4 watch vidoes
            R.array.optimized_item_defaults_listening_music,   //index:5 listen to music
            R.array.optimized_item_defaults_phone_contacts,    //index:6 making phone call
            R.array.optimized_item_defaults_instant_messenger, //index:7 chatting avia instant messegner
            R.array.optimized_item_defaults_others,            //index:8 do other stuff
            R.array.optimized_item_defaults_performance,
            R.array.optimized_item_defaults_browsing_websites, //index:10 browsing websites
    };

    /**
     * Network counterpart of OPTIMIZED_ITEM_DEFAULTS with the same 11 positions, so one scenario
     * index selects matching entries in both tables; keep the two in step when adding a scenario.
     */
    public static int[] OPTIMIZED_NETWORK_ITEM_DEFAULTS = new int[] {
            R.array.optimized_network_item_defaults_performance,
            R.array.optimized_network_item_defaults_performance,       //index:1 CPU core & performance
            R.array.optimized_network_item_defaults_email_reading,     //index:2 viewing Email
            R.array.optimized_network_item_defaults_books_reading,     //index:3 reading book
            R.array.optimized_network_item_defaults_watch_videos,      //index:4 watch vidoes
            R.array.optimized_network_item_defaults_listening_music,   //index:5 listen to music
            R.array.optimized_network_item_defaults_phone_contacts,    //index:6 making phone call
            R.array.optimized_network_item_defaults_instant_messenger, //index:7 chatting avia instant messegner
            R.array.optimized_network_item_defaults_others,            //index:8 do other stuff
            R.array.optimized_network_item_defaults_performance,
            R.array.optimized_network_item_defaults_browsing_websites, //index:10 browsing websites
    };

    /**
     * Last EXTRA_STATUS seen in a battery-change broadcast, starting as BATTERY_STATUS_UNKNOWN.
     * Because ACTION_BATTERY_CHANGED is sticky, registering the receiver delivers the current
     * status soon after construction.
     */
    private int batteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;

    /**
     * Returns null on fallback, unlike getAlignAppUids, so callers must null-check the list before
     * iterating.
     */
    public ArrayList<Integer> getExtBatteryLifeFlag() {
        try {
            if (service != null)
                return service.getExtBatteryLifeFlag();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getExtBatteryLifeFlag: " + e);
        }
        return null;
    }

    /**
     * An absent or failing service yields -1, so a caller can tell this case apart from any
     * non-negative mode the service returns.
     */
    public int getBatteryCareMode() {
        try {
            if (service != null)
                return service.getBatteryCareMode();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getBatteryCareMode: " + e);
        }
        return -1;
    }

    /**
     * A false here means either disabled or unknown; call isServiceAvailable first when the two
     * must be told apart.
     */
    public boolean getBatteryCareEnable() {
        try {
            if (service != null)
                return service.getBatteryCareEnable();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getBatteryCareEnable: " + e);
        }
        return false;
    }

    /**
     * getInstance passes the application context, so the receiver is tied to the process rather
     * than to an activity that could be destroyed.
     */
    private PowerSaverManager(Context context) {
        context.registerReceiver(
                this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * The first call fixes the instance, and later context arguments are ignored. The application
     * context must be a MobileManagerApplication, or the cast throws ClassCastException. The
     * listener is added after construction, so service stays null until the first
     * onStateUpdated.
     */
    public static PowerSaverManager getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new PowerSaverManager(appContext);
            ((MobileManagerApplication)appContext).registerPowerStateListener(instance);
        }

        return instance;
    }

    @Override
    public void onDisconnected() {
        // Clearing the reference makes every later call take its fallback path until
        // onStateUpdated supplies a new service.
        service = null;
    }

    @Override
    public void onStateUpdated(BatteryEvent mService) {
        // Replaces any earlier service outright, and calls made after this go to the new object.
        service = mService;
    }

    /**
     * A true result only confirms that the call reached the service without RemoteException; the
     * service's handling of the mode is not reported back. The same holds for the other boolean
     * setters here.
     */
    public boolean switchMode(int selected) {
        try {
            if (service != null) {
                service.switchMode(selected);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "switchMode: " + e);
        }
        return false;
    }

    /**
     * Charging start and due times travel as long values, while the plain scheduler start and due
     * times are strings, so the two pairs are not interchangeable.
     */
    public boolean updateSchedulerChargingStartTime(long time) {
        try {
            if (service != null) {
                service.updateSchedulerChargingStartTime(time);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateSchedulerChargingStartTime: " + e);
        }
        return false;
    }

    /**
     * The string is forwarded without any parsing or validation here.
     */
    public boolean updateSchedulerStartTime(String startTime) {
        try {
            if (service != null) {
                service.updateSchedulerStartTime(startTime);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateSchedulerStartTime: " + e);
        }
        return false;
    }

    /**
     * The flag goes to the remote service as is, and the local service reference stays set whether
     * the flag is true or false.
     */
    public boolean enableService(boolean isChecked) {
        try {
            if (service != null) {
                service.enableService(isChecked);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "enableService: " + e);
        }
        return false;
    }

    /**
     * Only tests the field and makes no remote call. A true result can still be followed by a
     * RemoteException in the next call, which then returns its fallback.
     */
    public boolean isServiceAvailable() {
        if (service == null) {
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
            return false;
        }
        return true;
    }

    /**
     * The ratio is passed on without any range check.
     */
    public boolean updateBrightnessRatio(int ratio) {
        try {
            if (service != null) {
                service.updateBrightnessRatio(ratio);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateBrightnessRatio: " + e);
        }
        return false;
    }

    public boolean updateSchedulerChargingDueTime(long time) {
        try {
            if (service != null) {
                service.updateSchedulerChargingDueTime(time);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateSchedulerChargingDueTime: " + e);
        }
        return false;
    }

    public boolean updateSchedulerDueTime(String dueTime) {
        try {
            if (service != null) {
                service.updateSchedulerDueTime(dueTime);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateSchedulerDueTime: " + e);
        }
        return false;
    }

    public boolean updateIsWarningActionBarInitialized(boolean initialized) {
        try {
            if (service != null) {
                service.updateIsWarningActionBarInitialized(initialized);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateIsWarningActionBarInitialized: " + e);
        }
        return false;
    }

    public boolean getServiceState() {
        try {
            if (service != null)
                return service.getServiceState();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getServiceState: " + e);
        }
        return false;
    }

    public boolean updateCPUStatusPref(int state) {
        try {
            if (service != null) {
                service.updateCPUStatusPref(state);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateCPUStatusPref: " + e);
        }
        return false;
    }

    /**
     * Boolean settings such as this one, airplane mode and extended battery life go out one value
     * per call, with no batch form. Several changes therefore mean several remote calls, and each
     * can fail on its own.
     */
    public boolean setWifiScanEnabled(boolean enabled) {
        try {
            if (service != null) {
                service.setWifiScanEnabled(enabled);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "setWifiScanEnabled: " + e);
        }
        return false;
    }

    /**
     * Unlike the -1 fallbacks, 2 is not negative, so a failure can be told apart from a reported 2
     * only through the log or isServiceAvailable.
     */
    public int getPowerSaverMode() {
        try {
            if (service != null)
                return service.getPowerSaverMode();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getPowerSaverMode: " + e);
        }
        return 2;
    }

    public boolean updateBrightnessPref(int brightness) {
        try {
            if (service != null) {
                service.updateBrightnessPref(brightness);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateBrightnessPref: " + e);
        }
        return false;
    }

    public boolean setExtBatteryLifeEnabled(boolean enabled) {
        try {
            if (service != null) {
                service.setExtBatteryLifeEnabled(enabled);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "setExtBatteryLifeEnabled: " + e);
        }
        return false;
    }

    /**
     * Falls back to 1, as do getBrightness and getPowerSavingWarningActionbarEnabled; check
     * isServiceAvailable when a real 1 must be distinguished.
     */
    public int getCPUStatus() {
        try {
            if (service != null)
                return service.getCPUStatus();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getCPUStatus: " + e);
        }
        return 1;
    }

    public boolean updateNetworkPref(int state) {
        try {
            if (service != null) {
                service.updateNetworkPref(state);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateNetworkPref: " + e);
        }
        return false;
    }

    public boolean setAirplaneModeEnabled(boolean enabled) {
        try {
            if (service != null) {
                service.setAirplaneModeEnabled(enabled);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "setAirplaneModeEnabled: " + e);
        }
        return false;
    }

    public int getBrightness() {
        try {
            if (service != null)
                return service.getBrightness();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getBrightness: " + e);
        }
        return 1;
    }

    /**
     * The int mode is forwarded unchanged; getPowerSavingWarningActionbarEnabled is the matching
     * int getter, with 1 as its fallback.
     */
    public boolean updatePowerSavingWarningActionbarEnabled(int mode) {
        try {
            if (service != null) {
                service.updatePowerSavingWarningActionbarEnabled(mode);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updatePowerSavingWarningActionbarEnabled: " + e);
        }
        return false;
    }

    public boolean updateIsShowWarningNotification(boolean show) {
        try {
            if (service != null) {
                service.updateIsShowWarningNotification(show);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateIsShowWarningNotification: " + e);
        }
        return false;
    }

    /**
     * Falls back to 0, as do getTriggerLevel and isGpsStateEnabled.
     */
    public int getNetwork() {
        try {
            if (service != null)
                return service.getNetwork();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getNetwork: " + e);
        }
        return 0;
    }

    /**
     * Takes an int location mode and forwards it unchanged; isGpsStateEnabled likewise returns an
     * int.
     */
    public boolean setGpsStateEnabled(int locationMode) {
        try {
            if (service != null) {
                service.setGpsStateEnabled(locationMode);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "setGpsStateEnabled: " + e);
        }
        return false;
    }

    /**
     * The plain scheduler and the charging scheduler have separate enable flags. This one pairs
     * with getSchedulerEnableState, and the charging one pairs with
     * getSchedulerChargingEnableState.
     */
    public boolean updateSchedulerEnableState(boolean isChecked) {
        try {
            if (service != null) {
                service.updateSchedulerEnableState(isChecked);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateSchedulerEnableState: " + e);
        }
        return false;
    }

    public int getTriggerLevel() {
        try {
            if (service != null)
                return service.getTriggerLevel();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getTriggerLevel: " + e);
        }
        return 0;
    }

    public boolean updateSchedulerChargingEnableState(boolean isChecked) {
        try {
            if (service != null) {
                service.updateSchedulerChargingEnableState(isChecked);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateSchedulerChargingEnableState: " + e);
        }
        return false;
    }

    /**
     * Trigger usage mode and trigger level are set by separate calls. Each call stands alone, so
     * if the second fails the first stays applied.
     */
    public boolean updateTriggerUsageMode(int triggerUsageMode) {
        try {
            if (service != null) {
                service.updateTriggerUsageMode(triggerUsageMode);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateTriggerUsageMode: " + e);
        }
        return false;
    }

    /**
     * Returns a long with -1 as fallback. The log text names getBatteryRemainTimeFromService
     * rather than this method, which matters when searching logs.
     */
    public long getBatteryRemainTime() {
        try {
            if (service != null)
                return service.getBatteryRemainTime();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getBatteryRemainTimeFromService: " + e);
        }
        return -1;
    }

    public boolean updateTriggerLevel(int triggerLevel) {
        try {
            if (service != null) {
                service.updateTriggerLevel(triggerLevel);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateTriggerLevel: " + e);
        }
        return false;
    }

    public boolean setBatteryCareEnable(boolean isChecked) {
        try {
            if (service != null) {
                service.setBatteryCareEnable(isChecked);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "setBatteryCareEnable: " + e);
        }
        return false;
    }

    /**
     * Merges the status from the last battery broadcast with the service's remain-time status.
     * Broadcast status 2 with service status 4 gives 4, and broadcast 9 with service 4 gives 9.
     * With broadcast BATTERY_STATUS_FULL the result is FULL and the service is not asked. Without
     * a service the method returns 0.
     */
    public int getBatteryRemainTimeStatus() {
        try {
            if (service != null) {
                // A full battery from the broadcast wins outright, but only while a service is
                // connected; with no service the method returns 0 even when the battery is full.
                if (batteryStatus == BatteryManager.BATTERY_STATUS_FULL)
                    return BatteryManager.BATTERY_STATUS_FULL;

                int batteryStatusFromService = service.getBatteryRemainTimeStatus();
                // The inner if has no else. Service status 4 with any other broadcast status, and
                // any service status other than 4, fall through to return the service's value.
                if (batteryStatusFromService == 4)
                    if (batteryStatus == 9
                            || batteryStatus == 10) {
                        return batteryStatus;
                    }
                return batteryStatusFromService;
            }

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getBatteryRemainTimeStatusFromService: " + e);
        }
        return 0;
    }

    public boolean updateSchedulerUsageMode(int selectedIndex) {
        try {
            if (service != null) {
                service.updateSchedulerUsageMode(selectedIndex);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "updateSchedulerUsageMode: " + e);
        }
        return false;
    }

    public boolean getIsWarningActionBarInitialized() {
        try {
            if (service != null)
                return service.getIsWarningActionBarInitialized();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getIsWarningActionBarInitialized: " + e);
        }
        return false;
    }

    public boolean switchBatteryCareMode(int selected) {
        try {
            if (service != null) {
                service.switchBatteryCareMode(selected);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "switchBatteryCareMode: " + e);
        }
        return false;
    }

    public int getPowerSavingWarningActionbarEnabled() {
        try {
            if (service != null)
                return service.getPowerSavingWarningActionbarEnabled();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getPowerSavingWarningActionbarEnabled: " + e);
        }
        return 1;
    }

    public int isGpsStateEnabled() {
        try {
            if (service != null)
                return service.isGpsStateEnabled();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "isGpsStateEnabled: " + e);
        }
        return 0;
    }

    public boolean getIsShowWarningNotification() {
        try {
            if (service != null)
                return service.getIsShowWarningNotification();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getIsShowWarningNotification: " + e);
        }
        return false;
    }

    public boolean getSchedulerEnableState() {
        try {
            if (service != null)
                return service.getSchedulerEnableState();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getSchedulerEnableState: " + e);
        }
        return false;
    }

    /**
     * Runs on the main thread for each battery broadcast, and actions other than
     * ACTION_BATTERY_CHANGED are ignored. A broadcast without EXTRA_STATUS resets batteryStatus to
     * BATTERY_STATUS_UNKNOWN rather than keeping the old value.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                    BatteryManager.BATTERY_STATUS_UNKNOWN);
        }
    }

    /**
     * No Context is needed here, because the service is asked to start the screen.
     */
    public boolean startDrainAppsActivity() {
        try {
            if (service != null) {
                service.startDrainAppsActivity();
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "startDrainAppsActivity: " + e);
        }
        return false;
    }

    public boolean clearAllDrainApps() {
        try {
            if (service != null) {
                service.clearAllDrainApps();
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "clearAllDrainApps: " + e);
        }
        return false;
    }

    /**
     * Falls back to an empty string rather than null, so callers can use the result without a null
     * check; getSchedulerDueTime and getModelRemainingTimeRuleState do the same.
     */
    public String getSchedulerStartTime() {
        try {
            if (service != null)
                return service.getSchedulerStartTime();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getSchedulerStartTime: " + e);
        }
        return "";
    }

    public String getSchedulerDueTime() {
        try {
            if (service != null)
                return service.getSchedulerDueTime();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getSchedulerDueTime: " + e);
        }
        return "";
    }


    public int getSchedulerUsageMode() {
        try {
            if (service != null)
                return service.getSchedulerUsageMode();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getSchedulerUsageMode: " + e);
        }
        return 2;
    }

    /**
     * Returns a double, so the int -1 fallback widens to -1.0.
     */
    public double getCurrentLevelState() {
        try {
            if (service != null)
                return service.getCurrentLevelState();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getCurrentLevelState: " + e);
        }
        return -1;
    }

    public String getModelRemainingTimeRuleState() {
        try {
            if (service != null)
                return service.getModelRemainingTimeRuleState();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getModelRemainingTimeRuleState: " + e);
        }
        return "";
    }

    public boolean getSchedulerChargingEnableState() {
        try {
            if (service != null)
                return service.getSchedulerChargingEnableState();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getSchedulerChargingEnableState: " + e);
        }
        return false;
    }

    /**
     * Both charging-time getters fall back to -1 as a long, while the string scheduler times fall
     * back to an empty string.
     */
    public long getSchedulerChargingStartTime() {
        try {
            if (service != null)
                return service.getSchedulerChargingStartTime();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getSchedulerChargingStartTime: " + e);
        }
        return -1;
    }

    public long getSchedulerChargingDueTime() {
        try {
            if (service != null)
                return service.getSchedulerChargingDueTime();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getSchedulerChargingDueTime: " + e);
        }
        return -1;
    }

    /**
     * Returns null on fallback, like getExtBatteryLifeFlag. The log text spells the method name
     * with a lowercase s.
     */
    public ArrayList<Long> getScheduledCharging80DB() {
        try {
            if (service != null)
                return service.getScheduledCharging80DB();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getscheduledCharging80DB: " + e);
        }
        return null;
    }

    /**
     * Uids of the apps whose wake-ups are aligned, as decimal strings; an empty array when none
     * can be read.
     */
    public String[] getAlignAppUids() {
        try {
            if (service != null)
                return service.getAlignAppUids();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "getAlignAppUids: " + e);
        }
        return new String[0];
    }

    /**
     * Both arrays go to the service as given, with no null or length check here.
     */
    public boolean setAlignApps(String[] componentKeys, String[] uids) {
        try {
            if (service != null) {
                service.setAlignApps(componentKeys, uids);
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "setAlignApps: " + e);
        }
        return false;
    }

    public boolean isAlignAppsConfigured() {
        try {
            if (service != null)
                return service.isAlignAppsConfigured();

            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "isAlignAppsConfigured: " + e);
        }
        return false;
    }

    /**
     * Takes no argument, so from this class the configured flag can only be set, never cleared;
     * isAlignAppsConfigured reads it back with false as fallback.
     */
    public boolean setAlignAppsConfigured() {
        try {
            if (service != null) {
                service.setAlignAppsConfigured();
                return true;
            }
            PowerSaverLog.logError(TAG, "No active PowerSaverService");
        } catch (RemoteException e) {
            PowerSaverLog.logError(TAG, "setAlignAppsConfigured: " + e);
        }
        return false;
    }
}
