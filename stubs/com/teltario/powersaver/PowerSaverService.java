/*
 * Stand-in for the phone's power saver program (package com.teltario.powersaver): its bound
 * PowerSaverService, whose binder is the app's powersaver.BatteryEvent. It keeps the modes and
 * settings the app sets in its own preferences, answers battery questions from the platform's
 * sticky battery broadcast, sends action_update_ui_from_service and
 * action_update_trigger_level_summary_from_service when its state changes, and takes the
 * scheduler alarms and custom-app lists the app broadcasts to it.
 */
package com.teltario.powersaver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.os.SystemClock;

import com.teltario.mobilemanager.powersaver.BatteryEvent;

import java.util.ArrayList;
import java.util.Calendar;

public class PowerSaverService extends Service {

    static final String PREFS = "powersaver_state";
    static final String ACTION_UPDATE_UI = "action_update_ui_from_service";
    static final String ACTION_UPDATE_TRIGGER_LEVEL = "action_update_trigger_level_summary_from_service";
    static final String ACTION_SCHEDULER = "action_scheduler_in_power_saver";
    static final String ACTION_CUSTOM_APPS = "action_set_up_custom_apps_in_powersaver";
    static final String ACTION_ALIGN_WAKEUP = "action_alignwakeup_policy_changing";
    static final String ACTION_DETECT_DRAIN_APPS = "com.teltario.powersaver.detectdrainapps";

    /** Usage mode the service starts in: 2 is the balanced mode. */
    static final int DEFAULT_MODE = 2;

    private SharedPreferences prefs;

    private final BroadcastReceiver appReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handle(intent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        IntentFilter filter = new IntentFilter(ACTION_SCHEDULER);
        filter.addAction(ACTION_CUSTOM_APPS);
        filter.addAction(ACTION_ALIGN_WAKEUP);
        registerReceiver(appReceiver, filter, RECEIVER_EXPORTED);
        publishEnabled();
    }

    /** Whether the power saver is on, in the global setting the phone reads it from. */
    void publishEnabled() {
        Settings.Global.putInt(getContentResolver(), "power_saver_enabled",
                prefs.getBoolean("service_enabled", true) ? 1 : 0);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(appReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_DETECT_DRAIN_APPS.equals(intent.getAction())) {
            prefs.edit().putBoolean("detect_drain_apps", true).apply();
        } else if (intent != null) {
            handle(intent);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    /**
     * Scheduler alarms (start 10050 switches to key_scheduler_mode, due 10060 returns to the mode
     * held before, 10070 turns the schedule off), and the custom-mode app lists.
     */
    void handle(Intent intent) {
        String action = intent.getAction();
        if (ACTION_SCHEDULER.equals(action)) {
            int alarmId = intent.getIntExtra("key_scheduler_alarm_id", 0);
            if (alarmId == 10050) {
                prefs.edit().putInt("mode_before_scheduler", prefs.getInt("mode", DEFAULT_MODE)).apply();
                setMode(intent.getIntExtra("key_scheduler_mode", prefs.getInt("scheduler_mode", DEFAULT_MODE)));
            } else if (alarmId == 10060) {
                setMode(prefs.getInt("mode_before_scheduler", DEFAULT_MODE));
            } else if (alarmId == 10070) {
                prefs.edit().putBoolean("scheduler_enabled", intent.getIntExtra("key_scheduler_state", 0) != 1).apply();
                notifyUi();
            }
        } else if (ACTION_CUSTOM_APPS.equals(action)) {
            ArrayList<Integer> uids = intent.getIntegerArrayListExtra("key_ultra_app_list");
            prefs.edit().putString("custom_app_uids", join(uids)).apply();
            notifyUi();
        } else if (ACTION_ALIGN_WAKEUP.equals(action)) {
            prefs.edit().putBoolean("align_wakeup", intent.getIntExtra("key_alignwakeup_state", 0) == 1).apply();
            notifyUi();
        }
    }

    void setMode(int mode) {
        prefs.edit().putInt("mode", mode).apply();
        getContentResolver().notifyChange(PowerSaverProvider.CONFIGS_URI, null);
        notifyUi();
    }

    void notifyUi() {
        sendBroadcast(new Intent(ACTION_UPDATE_UI));
    }

    private static String join(ArrayList<Integer> values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (Integer v : values) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(v);
            }
        }
        return sb.toString();
    }

    private static ArrayList<Integer> splitInts(String s) {
        ArrayList<Integer> out = new ArrayList<Integer>();
        for (String p : s.split(",")) {
            if (!p.isEmpty()) {
                out.add(Integer.valueOf(p));
            }
        }
        return out;
    }

    /** The platform's last battery broadcast, or an empty intent when there is none. */
    Intent battery() {
        Intent sticky = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return sticky != null ? sticky : new Intent(Intent.ACTION_BATTERY_CHANGED);
    }

    int batteryPercent() {
        Intent b = battery();
        int level = b.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = b.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /**
     * Drain per hour in percent for each usage mode (0 performance, 1 ultra saving, 2 balance,
     * 3 power saving, 4 custom): the more a mode saves, the slower the drain.
     */
    static double drainPerHour(int mode) {
        switch (mode) {
            case 0: return 12.0;
            case 1: return 3.0;
            case 3: return 4.0;
            case 4: return 6.0;
            default: return 7.0;
        }
    }

    /** The schedule before the app sets one: tonight 23:00 to 08:00 the next morning. */
    static String defaultWindow(boolean due) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (due) {
            c.add(Calendar.HOUR_OF_DAY, 9);
        }
        return String.valueOf(c.getTimeInMillis());
    }

    private void put(String key, Object value) {
        SharedPreferences.Editor e = prefs.edit();
        if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else e.putString(key, String.valueOf(value));
        e.apply();
        notifyUi();
    }

    class Binder extends BatteryEvent.PowerSaverStub {
        @Override public ArrayList<Integer> getExtBatteryLifeFlag() { return splitInts(prefs.getString("ext_battery_life_uids", "")); }
        @Override public int getBatteryCareMode() { return prefs.getInt("battery_care_mode", 0); }
        @Override public boolean getBatteryCareEnable() { return prefs.getBoolean("battery_care_enabled", false); }
        @Override public void switchMode(int mode) { setMode(mode); }
        @Override public void updateSchedulerChargingStartTime(long time) { put("charging_start_time", time); }
        @Override public void updateSchedulerStartTime(String startTime) { put("scheduler_start_time", startTime); }
        @Override public void enableService(boolean enabled) {
            prefs.edit().putBoolean("service_enabled", enabled).apply();
            publishEnabled();
            getContentResolver().notifyChange(PowerSaverProvider.SERVICE_STATE_URI, null);
            notifyUi();
        }
        @Override public void updateBrightnessRatio(int ratio) { put("network", ratio); }
        @Override public void updateSchedulerChargingDueTime(long time) { put("charging_due_time", time); }
        @Override public void updateSchedulerDueTime(String dueTime) { put("scheduler_due_time", dueTime); }
        @Override public void updateIsWarningActionBarInitialized(boolean initialized) { put("warning_actionbar_initialized", initialized); }
        @Override public boolean getServiceState() { return prefs.getBoolean("service_enabled", true); }
        @Override public void updateCPUStatusPref(int state) { put("cpu_status", state); }
        @Override public void setWifiScanEnabled(boolean enabled) { put("wifi_scan", enabled); }
        @Override public int getPowerSaverMode() { return prefs.getInt("mode", DEFAULT_MODE); }
        @Override public void updateBrightnessPref(int brightness) { put("brightness", brightness); }
        @Override public void setExtBatteryLifeEnabled(boolean enabled) {
            // The extended battery life mode is the system property the app's screens read.
            SystemProperties.set("persist.sys.extbatterylife", enabled ? "1" : "0");
            put("ext_battery_life", enabled);
        }
        @Override public int getCPUStatus() { return prefs.getInt("cpu_status", 1); }
        @Override public void updateNetworkPref(int state) { put("network", state); }
        @Override public void setAirplaneModeEnabled(boolean enabled) {
            // Airplane mode is the platform's setting; the system announces the change.
            Settings.Global.putInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, enabled ? 1 : 0);
            sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", enabled));
            put("airplane_mode", enabled);
        }
        @Override public int getBrightness() { return prefs.getInt("brightness", 1); }
        @Override public void updatePowerSavingWarningActionbarEnabled(int mode) { put("warning_actionbar_enabled", mode); }
        @Override public void updateIsShowWarningNotification(boolean enabled) { put("show_warning_notification", enabled); }
        @Override public int getNetwork() { return prefs.getInt("network", 0); }
        @Override public void setGpsStateEnabled(int locationMode) { put("gps_state", locationMode); }
        @Override public void updateSchedulerEnableState(boolean enabled) { put("scheduler_enabled", enabled); }
        @Override public int getTriggerLevel() { return prefs.getInt("trigger_level", 0); }
        @Override public void updateSchedulerChargingEnableState(boolean enabled) { put("charging_scheduler_enabled", enabled); }
        @Override public void updateTriggerUsageMode(int mode) { put("trigger_mode", mode); }
        @Override public long getBatteryRemainTime() {
            int percent = batteryPercent();
            if (percent < 0) {
                return -1;
            }
            return (long) (percent / drainPerHour(getPowerSaverMode()) * DateUtils.HOUR_IN_MILLIS);
        }
        @Override public void updateTriggerLevel(int level) {
            prefs.edit().putInt("trigger_level", level).apply();
            sendBroadcast(new Intent(ACTION_UPDATE_TRIGGER_LEVEL));
        }
        @Override public void setBatteryCareEnable(boolean enabled) { put("battery_care_enabled", enabled); }
        @Override public int getBatteryRemainTimeStatus() {
            // The power saver's own codes for the battery's state: 1 discharging with the time
            // left (getBatteryRemainTime), 2 discharging, 4 charging, 5 full.
            switch (battery().getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
                case BatteryManager.BATTERY_STATUS_CHARGING: return 4;
                case BatteryManager.BATTERY_STATUS_FULL: return 5;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING: return getBatteryRemainTime() < 0 ? 2 : 1;
                default: return 0;
            }
        }
        @Override public void updateSchedulerUsageMode(int mode) { put("scheduler_mode", mode); }
        @Override public boolean getIsWarningActionBarInitialized() { return prefs.getBoolean("warning_actionbar_initialized", false); }
        @Override public void switchBatteryCareMode(int mode) { put("battery_care_mode", mode); }
        @Override public int getPowerSavingWarningActionbarEnabled() { return prefs.getInt("warning_actionbar_enabled", 1); }
        @Override public int isGpsStateEnabled() { return prefs.getInt("gps_state", 0); }
        @Override public boolean getIsShowWarningNotification() { return prefs.getBoolean("show_warning_notification", false); }
        @Override public boolean getSchedulerEnableState() { return prefs.getBoolean("scheduler_enabled", false); }
        @Override public void startDrainAppsActivity() { put("drain_apps_shown_at", SystemClock.elapsedRealtime()); }
        @Override public void clearAllDrainApps() { put("drain_apps", ""); }
        @Override public String getSchedulerStartTime() { return prefs.getString("scheduler_start_time", defaultWindow(false)); }
        @Override public String getSchedulerDueTime() { return prefs.getString("scheduler_due_time", defaultWindow(true)); }
        @Override public int getSchedulerUsageMode() { return prefs.getInt("scheduler_mode", DEFAULT_MODE); }
        @Override public double getCurrentLevelState() {
            int percent = batteryPercent();
            return percent < 0 ? -1 : percent / 100.0;
        }
        @Override public String getModelRemainingTimeRuleState() {
            // Minutes a full battery lasts in each mode, "|"-joined in the order the app's mode
            // lists show them (performance, balance, power saving, ultra saving, custom);
            // callers scale them by getCurrentLevelState, the present level.
            StringBuilder sb = new StringBuilder();
            for (int mode : new int[] {0, 2, 3, 1, 4}) {
                if (sb.length() > 0) {
                    sb.append('|');
                }
                sb.append(Math.round(100 / drainPerHour(mode) * 60));
            }
            return sb.toString();
        }
        @Override public boolean getSchedulerChargingEnableState() { return prefs.getBoolean("charging_scheduler_enabled", false); }
        @Override public long getSchedulerChargingStartTime() { return prefs.getLong("charging_start_time", -1); }
        @Override public long getSchedulerChargingDueTime() { return prefs.getLong("charging_due_time", -1); }
        @Override public ArrayList<Long> getScheduledCharging80DB() {
            ArrayList<Long> times = new ArrayList<Long>();
            long start = getSchedulerChargingStartTime();
            long due = getSchedulerChargingDueTime();
            if (getSchedulerChargingEnableState() && start >= 0 && due >= 0) {
                times.add(start);
                times.add(due);
            }
            return times;
        }
        @Override public String[] getAlignAppUids() {
            String uids = prefs.getString("align_app_uids", "");
            return uids.isEmpty() ? new String[0] : uids.split(",");
        }
        @Override public void setAlignApps(String[] componentKeys, String[] uids) {
            prefs.edit().putString("align_app_components", String.join(",", componentKeys))
                    .putString("align_app_uids", String.join(",", uids)).apply();
            notifyUi();
        }
        @Override public boolean isAlignAppsConfigured() { return prefs.getBoolean("align_apps_configured", false); }
        @Override public void setAlignAppsConfigured() { put("align_apps_configured", true); }
        @Override public byte[] getStats() {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeBundle(battery().getExtras());
                return parcel.marshall();
            } finally {
                parcel.recycle();
            }
        }
    }
}
