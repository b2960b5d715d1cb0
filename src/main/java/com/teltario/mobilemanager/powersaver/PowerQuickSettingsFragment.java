/*
 * Shows a power-saving quick settings page. It has toggle buttons for screen timeout, auto
 * brightness, location, cellular data, Wi-Fi, hotspot, Bluetooth and airplane mode, plus switches
 * for drain-app detection, memory clearing, pure mode and the low power warning. Each click
 * listener changes the system state, either directly or through PowerSaverManager, NetworkManager
 * or the IMobileManager service. A matching update method then repaints the button's icon tint and
 * text color. Receivers and observers registered in onResume and removed in onPause repaint
 * buttons when settings change elsewhere, and refreshAllStates and loadPreferences re-read
 * everything on view creation and on each resume.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IPowerManager;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.ToggleButton;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.autostart.AutoStartDefaults;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.net.NetworkManager;
import com.teltario.mobilemanager.text.ServiceVersionChecker;

import java.util.List;

/**
 * Implements ServiceListener so MobileManagerApplication can hand over or withdraw the
 * IMobileManager service; the listener is registered in onResume and unregistered in onPause.
 */
public class PowerQuickSettingsFragment extends Fragment
        implements ServiceListener {

    private static final String TAG = "PowerQuickSettingsFragment";
    /**
     * Application context taken in onCreate. Every receiver, observer and service lookup goes
     * through it, so registrations are not tied to the activity and must be undone explicitly in
     * onPause.
     */
    private Context mContext;
    MobileManagerApplication mobileManagerApp;
    IPowerManager mPmService;
    /**
     * Used on M and later to change the screen timeout and auto brightness. It is null until the
     * application supplies it and again after onDisconnected, and in that case those writes are
     * skipped.
     */
    private IMobileManager mScreenService;
    private MobileManagerAnalytics mAnalytics;
    private PowerSaverManager mPSManager;
    private SharedPreferences mPreferences;

    private ToggleButton mScreenTimeOutButton;

    private ToggleButton mAutoBrightnessButton;
    private ToggleButton mLocationButton;

    private WifiManager mWifiManager;

    private ToggleButton mCellularDataButton;
    private ToggleButton mWifiButton;
    private ToggleButton mHotspotButton;
    private ToggleButton mBluetoothButton;
    private ToggleButton mAirplaneButton;

    private BluetoothAdapter mBluetoothAdapter;

    private Switch mDetectDrainAppsSwitch;
    private Switch mCleanOnSuspendSwitch;
    private Switch mPureModeSwitch;
    private Switch mLowPowerWarningSwitch;

    /**
     * Screen off timeout in milliseconds, snapped by updateScreenTimeout to one of the steps 0, 15
     * s, 30 s, 1, 2, 5, 10 or 30 minutes, where 0 means the screen never times out. The timeout
     * click handler picks the next step from this value.
     */
    private long mCurrentTimeout;
    /**
     * Cached states. mLocationOn and mWifiOn are refreshed by the receivers as well as by
     * refreshAllStates.
     */
    private boolean mAutoBrightnessOn;
    private boolean mLocationOn;
    private boolean mWifiOn;

    private ActionBar mActionBar;

    /**
     * Handles both Wi-Fi and hotspot broadcasts from one filter. ENABLING is shown as on and
     * DISABLING as off, so the button changes as soon as a transition starts. A missing state
     * extra defaults to DISABLING and reads as off.
     */
    private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_DISABLING);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_ENABLED:
                    case WifiManager.WIFI_STATE_ENABLING:
                        mWifiOn = true;
                        updateWifiState(true);
                        Log.d(TAG, "wifi state change : turn on");
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                    case WifiManager.WIFI_STATE_DISABLING:
                        updateWifiState(false);
                        mWifiOn = false;
                        Log.d(TAG, "wifi state change : turn off");
                        break;
                }
            } else if (WifiManager.WIFI_AP_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // The hotspot is shown on only while airplane mode is off and the AP is enabled or
                // enabling. For example, an enabled AP with airplane mode on is painted off.
                boolean airplaneModeOn = Settings.Global.getInt(mContext.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                int state = mWifiManager.getWifiApState();
                boolean hotspotOn = state == WifiManager.WIFI_AP_STATE_ENABLED
                        || state == WifiManager.WIFI_AP_STATE_ENABLING;
                boolean enabled = !airplaneModeOn && hotspotOn;
                updateHotspotState(enabled);
            }
        }
    };

    /**
     * Recomputes location from PowerSaverManager on every mode change, and any nonzero mode counts
     * as on. A NullPointerException from the lookup is treated as off instead of escaping the
     * receiver.
     */
    private BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                mLocationOn = mPSManager.isGpsStateEnabled() != Settings.Secure.LOCATION_MODE_OFF;
            } catch (NullPointerException e) {
                Log.w(TAG, "Check mPSManager.isGpsStateEnabled() failed, err: " + e.getMessage());
                mLocationOn = false;
            }
            updateLocationState(mLocationOn);
        }
    };

    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // The fallback -1 used when the extra is missing matches neither on state, so it
                // paints Bluetooth off.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                boolean enabled = bluetoothState == BluetoothAdapter.STATE_ON
                        || bluetoothState == BluetoothAdapter.STATE_TURNING_ON;
                updateBluetoothState(enabled);
            }
        }
    };

    /**
     * An airplane change also recomputes cellular and hotspot, since both are painted off and
     * their buttons disabled while airplane mode is on. Turning airplane mode off re-enables them
     * and shows their real state.
     */
    private BroadcastReceiver mAirplaneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The buttons may not be initialized yet
            if (mCellularDataButton == null) {
                return;
            }

            // The "state" extra carries the new airplane mode; a missing extra is taken as off.
            boolean airplaneModeOn = intent.getBooleanExtra("state", false);
            NetworkManager networkManager = NetworkManager.getInstance(mContext);
            updateCellularState(!airplaneModeOn && networkManager.isMobileDataEnabled());
            // Disabling the button blocks cellular clicks for as long as airplane mode lasts; the
            // hotspot button below is handled the same way.
            mCellularDataButton.setEnabled(!airplaneModeOn);

            int state = mWifiManager.getWifiApState();
            boolean hotspotOn = state == WifiManager.WIFI_AP_STATE_ENABLED
                    || state == WifiManager.WIFI_AP_STATE_ENABLING;
            boolean enabled = !airplaneModeOn && hotspotOn;
            updateHotspotState(enabled);
            mHotspotButton.setEnabled(!airplaneModeOn);

            updateAirplaneState(airplaneModeOn);
        }
    };

    /**
     * Refreshes the auto brightness state whenever the setting changes.
     */
    private ContentObserver mAutoBrightnessObserver = new ContentObserver(new Handler()) {
        // Runs on the Handler created with the field, so the repaint happens on that thread's
        // looper rather than a binder thread.
        @Override
        public void onChange(boolean selfChange) {
            Log.d(TAG, "Auto Brightness change");
            updateAutoBrightnessState();
        }
    };

    /**
     * Watches the global mobile data setting and is registered with descendants. Cellular is
     * painted off during airplane mode whatever the data setting says. Any exception from the
     * lookup is logged and the button is left as it was.
     */
    private ContentObserver mMobileDataObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            try {
                NetworkManager networkManager = NetworkManager.getInstance(mContext);
                boolean airplaneModeOn = Settings.Global.getInt(mContext.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                updateCellularState(!airplaneModeOn && networkManager.isMobileDataEnabled());
                Log.d(TAG, "data enabled = " + networkManager.isMobileDataEnabled());
            } catch (Exception e) {
                Log.w(TAG, "Check mobile data enabled failed, err: " + e.getMessage());
            }
        }
    };

    /**
     * Advances the timeout one step per click: never, 15 s, 30 s, 1 min, 2 min, 5 min, 10 min, 30
     * min, then back to never. It depends on mCurrentTimeout already being snapped to a step by
     * updateScreenTimeout. For example, a stored 45000 ms is snapped to 30000, so the next click
     * writes 60000.
     */
    private View.OnClickListener mScreenTimeOutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button cycles through values rather than switching on and off, so the checked
            // state the click just flipped is cleared.
            mScreenTimeOutButton.setChecked(false);

            String status = null;
            int newTimeout = -1;
            // Switches on whole seconds of the current step, while newTimeout is written in
            // milliseconds.
            switch ((int) mCurrentTimeout / 1000) {
                default:
                case 0:
                    status = "15s";
                    newTimeout = 15000;
                    break;
                case 15:
                    status = "30s";
                    newTimeout = 30000;
                    break;
                case 30:
                    status = "1m";
                    newTimeout = 60000;
                    break;
                case 60:
                    status = "2m";
                    newTimeout = 120000;
                    break;
                case 120:
                    status = "5m";
                    newTimeout = 300000;
                    break;
                case 300:
                    status = "10m";
                    newTimeout = 600000;
                    break;
                case 600:
                    // At the 10 minute step, a product name starting with the prefix below, or a
                    // configured maximum timeout of exactly 600000 ms, wraps back to 15 s instead
                    // of offering 30 minutes.
                    String carrier = SystemProperties.get("ro.product.name", "");
                    long maxTimeout = SystemProperties.getLong(
                            "ro.config.screen_timeout_max", 0);
                    if (carrier.toLowerCase().startsWith("vzw_") || maxTimeout == 600000) {
                        status = "15s";
                        newTimeout = 15000;
                    } else {
                        status = "30m";
                        newTimeout = 1800000;
                    }
                    break;
                case 1800:
                    status = "Never";
                    newTimeout = 0;
                    break;
            }

            // From M on, the write goes through the IMobileManager service and is silently skipped
            // when no service is connected. Before M, the system setting is written directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    if (mScreenService != null) {
                        mScreenService.setScreenOffTimeout(newTimeout);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "setScreenOffTimeout err: " + e.getMessage());
                }
            } else {
                Settings.System.putInt(mContext.getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, newTimeout);
            }

            // Set before the repaint, but updateScreenTimeout re-reads the setting and overwrites
            // it. If the service call was skipped, the previous value comes back.
            mCurrentTimeout = newTimeout;

            mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent(
                    "PowerSaver/MainPage", "Screen Timeout", "Final_status_" + status, 0L);

            updateScreenTimeout();
        }
    };

    /**
     * The toggle's checked state after the click is the requested mode. After the write, the state
     * is re-read from settings, so a skipped write snaps the button back to the stored mode.
     */
    private View.OnClickListener mAutoBrightnessListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean newState = mAutoBrightnessButton.isChecked();

            if (newState == true) {
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent(
                        "PowerSaver/MainPage", "Auto Brightness", "Final_status_On", 0L);
            } else {
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent(
                        "PowerSaver/MainPage", "Auto Brightness", "Final_status_Off", 0L);
            }

            setAutoBrightness(newState);

            updateAutoBrightnessState();
        }
    };

    /**
     * On selects high-accuracy mode and off selects mode off. The button is repainted from the
     * requested state right away, and mLocationReceiver repaints from the real mode when the
     * change broadcast arrives.
     */
    private View.OnClickListener mLocationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean newState = mLocationButton.isChecked();

            if (newState == true) {
                mPSManager.setGpsStateEnabled(
                        Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent(
                        "PowerSaver/MainPage", "Location", "Final_status_On", 0L);
            } else {
                mPSManager.setGpsStateEnabled(Settings.Secure.LOCATION_MODE_OFF);
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent(
                        "PowerSaver/MainPage", "Location", "Final_status_Off", 0L);
            }

            updateLocationState(newState);
        }
    };

    /**
     * Toggles mobile data from NetworkManager's current value, not from the button. Enabling needs
     * a ready SIM in slot 0 or 1, otherwise the click changes nothing. No repaint happens here;
     * mMobileDataObserver repaints when the setting changes.
     */
    private View.OnClickListener mCellularDataListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            NetworkManager networkManager = NetworkManager.getInstance(mContext);
            int simCardState = TelephonyManager.getDefault().getSimState(0);
            int simCardStateSub1 = TelephonyManager.getDefault().getSimState(1);

            if (networkManager.isMobileDataEnabled()) {
                networkManager.setMobileDataEnabled(false);
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent(
                    "PowerSaver/MainPage", "Cellular Data", "Final_status_Off", 0L);
            } else if (simCardState == TelephonyManager.SIM_STATE_READY
                    || simCardStateSub1 == TelephonyManager.SIM_STATE_READY) {
                networkManager.setMobileDataEnabled(true);
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent(
                        "PowerSaver/MainPage", "Cellular Data", "Final_status_On", 0L);
            }
        }
    };

    /**
     * Turning Wi-Fi on first stops an enabled or starting hotspot through setTethering(false). The
     * button is repainted later by mWifiReceiver when the Wi-Fi state broadcast arrives.
     */
    private View.OnClickListener mWifiListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean newState = mWifiButton.isChecked();

            if (newState) {
                int state = mWifiManager.getWifiApState();
                boolean hotspotEnabled = state == WifiManager.WIFI_AP_STATE_ENABLED
                        || state == WifiManager.WIFI_AP_STATE_ENABLING;
                if (hotspotEnabled) {
                    setTethering(false);
                }
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent(
                        "PowerSaver/MainPage", "Wi-Fi", "Final_status_On", 0L);
            } else {
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent(
                        "PowerSaver/MainPage", "Wi-Fi", "Final_status_Off", 0L);
            }

            mWifiManager.setWifiEnabled(newState);
        }
    };

    /**
     * Starts or stops tethering to match the toggle. The repaint comes from the AP state broadcast
     * handled in mWifiReceiver.
     */
    private View.OnClickListener mHotspotListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean newState = mHotspotButton.isChecked();
            setTethering(newState);
        }
    };

    /**
     * Asks the adapter to switch and paints the requested state at once. The ACTION_STATE_CHANGED
     * broadcast later repaints from the adapter's actual state.
     */
    private View.OnClickListener mBluetoothListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean newState = mBluetoothButton.isChecked();

            if (newState == true) {
                mBluetoothAdapter.enable();
            } else {
                mBluetoothAdapter.disable();
            }
            updateBluetoothState(newState);
        }
    };

    /**
     * Switches airplane mode through PowerSaverManager and paints it at once. The airplane
     * broadcast then updates cellular and hotspot.
     */
    private View.OnClickListener mAirplaneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean newState = mAirplaneButton.isChecked();

            mPSManager.setAirplaneModeEnabled(newState);

            updateAirplaneState(newState);
        }
    };

    /**
     * Shared by the option switches and dispatched on the clicked view's id. findViewById on a
     * view with that id returns the view itself, so spSwitch is the clicked switch and newState is
     * its state after the click.
     */
    private View.OnClickListener mSwitchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            Switch spSwitch = (Switch) v.findViewById(viewId);
            boolean newState = spSwitch.isChecked();

            switch (viewId) {
                case R.id.detect_drain_apps_switch:
                    // Writing a system setting needs the write-settings permission. Without it the
                    // user is sent to the screen that grants it, and nothing is saved, started or
                    // stopped.
                    if (!Settings.System.canWrite(mContext)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + mContext.getPackageName()));
                        startActivity(intent);
                        break;
                    }
                    Settings.System.putInt(mContext.getContentResolver(),
                            "detect_drain_apps", newState ? 1 : 0);

                    // The detection service is looked up by action, and makeExplicitIntent turns
                    // the lookup into a component intent. Start or stop failures are logged rather
                    // than thrown.
                    Intent intent = new Intent("com.teltario.powersaver.detectdrainapps");
                    Intent explicitIntent = makeExplicitIntent(mContext, intent);
                    if (newState) {
                        try {
                            mContext.startService(explicitIntent);
                        } catch (Exception e) {
                            Log.w(TAG, "Start PowerSaverService failed: " + e);
                        }
                    } else {
                        try {
                            mContext.stopService(explicitIntent);
                        } catch (Exception e) {
                            Log.w(TAG, "Stop PowerSaverService failed: " + e);
                        }
                    }
                    break;
                case R.id.auto_clear_memory_switch:
                    setClearMemoryPref(newState);
                    break;
                case R.id.auto_start_switch:
                    setPureModePref(newState);
                    break;
                case R.id.low_power_warning_switch:
                    final Activity activity = getActivity();
                    // When PowerSaverManager has a battery-level warning threshold set, the switch
                    // is held on and a dialog offers to open PowerSaverSettings instead. Only with
                    // no threshold does the click change the warning flag.
                    boolean lowPowerWarningEnable = mPSManager.getPowerSavingWarningActionbarEnabled() > 0;
                    if (lowPowerWarningEnable && activity != null) {
                        spSwitch.setChecked(true);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(null);
                        builder.setMessage(R.string.dialog_disable_switch_by_battery_level);
                        builder.setCancelable(false);
                        builder.setNegativeButton(android.R.string.cancel, null);
                        builder.setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setComponent(
                                                new ComponentName(
                                                        "com.teltario.mobilemanager",
                                                        "com.teltario.mobilemanager.powersaver.PowerSaverSettings"));
                                        // NEW_TASK lets the start work outside an activity task,
                                        // and CLEAR_TOP removes any activities above an existing
                                        // instance of the settings screen.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });
                        builder.create().show();
                    } else {
                        mPSManager.updateIsShowWarningNotification(newState);
                    }
                    break;
            }
        }
    };

    /**
     * Resolves an implicit service intent to exactly one service and returns a copy with that
     * component set. No match, or several matches, gives null; for example, two installed services
     * answering the action yield null rather than either one.
     */
    private Intent makeExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent,0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }

        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;

        ComponentName component = new ComponentName(packageName, className);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);

        return explicitIntent;
    }

    /**
     * Passed to startTethering. Both outcomes are only logged, so the hotspot button waits for the
     * AP state broadcast to repaint.
     */
    private final class TetheringCallback extends ConnectivityManager.OnStartTetheringCallback {
        @Override
        public void onTetheringFailed() {
            Log.d(TAG,"onTetheringFailed");
        }

        @Override
        public void onTetheringStarted() {
            Log.d(TAG,"onTetheringStarted");
        }
    }

    /**
     * Called from onResume. Every receiver and observer registered here is unregistered in
     * onPause, so anything added here needs a matching removal there or it stays registered after
     * the fragment pauses.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_AP_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mWifiReceiver, filter);

        // Register receive of Location
        mContext.registerReceiver(mLocationReceiver, new IntentFilter(LocationManager.MODE_CHANGED_ACTION));

        // Register receive of Bluetooth
        mContext.registerReceiver(mBluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        // Register receive of Airplane
        mContext.registerReceiver(mAirplaneReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));

        // Register some observer
        mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(
            Settings.System.SCREEN_BRIGHTNESS_MODE), false, mAutoBrightnessObserver);
        // Registered with descendants so that changes under the mobile data URI also notify. The
        // brightness observer above watches only its exact URI.
        mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor(
                Settings.Global.MOBILE_DATA), true, mMobileDataObserver);
    }

    /**
     * Delivered through the listener registered in onResume, after onCreateView has set the
     * buttons. It stores the service and repaints cellular and hotspot using the same
     * airplane-mode rules as mAirplaneReceiver.
     */
    @Override
    public void onConnected(IMobileManager screenService) {
        mScreenService = screenService;

        NetworkManager networkManager = NetworkManager.getInstance(mContext);
        boolean airplaneModeOn = Settings.Global.getInt(mContext.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        updateCellularState(!airplaneModeOn && networkManager.isMobileDataEnabled());
        mCellularDataButton.setEnabled(!airplaneModeOn);

        int state = mWifiManager.getWifiApState();
        boolean hotspotOn = state == WifiManager.WIFI_AP_STATE_ENABLED
                || state == WifiManager.WIFI_AP_STATE_ENABLING;
        boolean enabled = !airplaneModeOn && hotspotOn;
        updateHotspotState(enabled);
        mHotspotButton.setEnabled(!airplaneModeOn);
    }

    @Override
    public void onServiceDisconnected() {
        // Timeout and brightness clicks on M and later are skipped until a service arrives again.
        mScreenService = null;
    }

    /**
     * Runs once the host activity exists, so its action bar can take the page title.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        final Activity activity = getActivity();
        activity.getActionBar().setTitle(R.string.power_master_more_battery_life);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Holding the application context means registrations made through mContext do not
        // reference the activity.
        mContext = getActivity().getApplicationContext();
        mAnalytics = MobileManagerAnalytics.getInstance(mContext);

        mPSManager = PowerSaverManager.getInstance(mContext);

        mobileManagerApp = (MobileManagerApplication) getActivity().getApplication();
        // If this is null, timeout and brightness writes on M and later are skipped until
        // onConnected supplies the service.
        mScreenService = mobileManagerApp.getService();

        int flags = Context.MODE_MULTI_PROCESS;
        mPreferences = mContext.getSharedPreferences("powersaving_fragment_pref", flags);

        mPmService = IPowerManager.Stub.asInterface(
            ServiceManager.getService(Context.POWER_SERVICE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_power_quick_settings, container, false);

        mScreenTimeOutButton = (ToggleButton) rootView.findViewById(R.id.screen_timeout);
        mScreenTimeOutButton.setOnClickListener(mScreenTimeOutListener);

        mAutoBrightnessButton = (ToggleButton) rootView.findViewById(R.id.auto_brightness);
        mAutoBrightnessButton.setOnClickListener(mAutoBrightnessListener);

        mLocationButton = (ToggleButton) rootView.findViewById(R.id.location);
        mLocationButton.setOnClickListener(mLocationListener);

        mCellularDataButton = (ToggleButton) rootView.findViewById(R.id.cellular_data);
        mCellularDataButton.setOnClickListener(mCellularDataListener);

        mWifiButton = (ToggleButton) rootView.findViewById(R.id.wifi);
        // Fetched here, before refreshAllStates below and before any receiver is registered,
        // because both read it.
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mWifiButton.setOnClickListener(mWifiListener);

        mHotspotButton = (ToggleButton) rootView.findViewById(R.id.hotspot);
        mHotspotButton.setOnClickListener(mHotspotListener);

        mBluetoothButton = (ToggleButton) rootView.findViewById(R.id.bluetooth);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mBluetoothButton.setOnClickListener(mBluetoothListener);

        mAirplaneButton = (ToggleButton) rootView.findViewById(R.id.airplane);
        mAirplaneButton.setOnClickListener(mAirplaneListener);

        mDetectDrainAppsSwitch = (Switch) rootView.findViewById(R.id.detect_drain_apps_switch);
        mDetectDrainAppsSwitch.setOnClickListener(mSwitchListener);

        mCleanOnSuspendSwitch = (Switch) rootView.findViewById(R.id.auto_clear_memory_switch);
        mCleanOnSuspendSwitch.setOnClickListener(mSwitchListener);

        mPureModeSwitch = (Switch) rootView.findViewById(R.id.auto_start_switch);
        mPureModeSwitch.setOnClickListener(mSwitchListener);

        // When the row is hidden below, this switch gets no click listener, and loadPreferences
        // still sets its checked state.
        mLowPowerWarningSwitch = (Switch) rootView.findViewById(R.id.low_power_warning_switch);

        ServiceVersionChecker checker = new ServiceVersionChecker(mContext.getApplicationContext());
        // Only the owner user gets the low power warning switch
        if (android.os.Process.myUserHandle().hashCode() == 0
                && checker.isLowPowerWarningSupported()) {
            mLowPowerWarningSwitch.setOnClickListener(mSwitchListener);
        } else {
            View lowPowerWarningLayout = rootView.findViewById(R.id.low_power_warning_layout);
            View lowPowerWarningLayoutDivider = rootView.findViewById(
                    R.id.low_power_warning_layout_divider);
            lowPowerWarningLayout.setVisibility(View.GONE);
            lowPowerWarningLayoutDivider.setVisibility(View.GONE);
        }

        // Paints every button and switch from the current settings before the view is shown.
        // onResume repeats both calls to pick up changes made while paused.
        refreshAllStates();
        loadPreferences();

        mActionBar = getActivity().getActionBar();

        // Both the background card and its detail link open the boost activity by explicit
        // component.
        View.OnClickListener boostListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setComponent(
                        new ComponentName("com.teltario.mobilemanager",
                                "com.teltario.mobilemanager.powersaver.SystemOptimizeBoostActivity"));
                startActivity(intent);
            }
        };
        rootView.findViewById(R.id.close_background_card).setOnClickListener(boostListener);
        rootView.findViewById(R.id.boost_powersaver_detail).setOnClickListener(boostListener);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors registerReceivers. unregisterReceiver throws for a receiver that is not
        // registered, so these calls rely on onResume having registered them first.
        mContext.unregisterReceiver(mWifiReceiver);
        mContext.unregisterReceiver(mLocationReceiver);
        mContext.unregisterReceiver(mBluetoothReceiver);
        mContext.unregisterReceiver(mAirplaneReceiver);
        mContext.getContentResolver().unregisterContentObserver(mAutoBrightnessObserver);
        mContext.getContentResolver().unregisterContentObserver(mMobileDataObserver);

        mobileManagerApp.removeListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        mobileManagerApp.addListener(this);
        registerReceivers();

        // Receivers are already in place when this runs: changes made while paused are caught by
        // the refresh, and later ones by the receivers.
        refreshAllStates();
        loadPreferences();
    }

    /**
     * Tints the icon with the active or inactive color through an SRC_ATOP filter, which keeps the
     * icon's shape and replaces its colors. The icon is then placed above the button's text at its
     * intrinsic size.
     */
    private void applyIconState(ToggleButton button, Drawable image, Boolean isActive) {
        if (isActive) {
            image.setColorFilter(0xFF63B630, PorterDuff.Mode.SRC_ATOP);
        } else {
            image.setColorFilter(0xFFC5C5C5, PorterDuff.Mode.SRC_ATOP);
        }

        button.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
    }

    /**
     * Uses the same two colors as applyIconState, so text and icon agree for a given isActive.
     */
    private void applyTextColor(ToggleButton button, Boolean isActive) {
        if (isActive) {
            button.setTextColor(0xFF63B630);
        } else {
            button.setTextColor(0xFFC5C5C5);
        }
    }

    /**
     * Reads the timeout setting, using 30000 ms if it is absent, snaps it to a step, stores the
     * result in mCurrentTimeout and paints the matching icon. Only the never case is painted
     * inactive.
     */
    private void updateScreenTimeout() {
        Drawable image;

        mCurrentTimeout = Settings.System.getLong(mContext.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        Log.d(TAG, "mCurrentTimeout =" + mCurrentTimeout);

        mScreenTimeOutButton.setChecked(false);
        boolean isActive = true;
        long hookSeconds[] = {1800, 600, 300, 120, 60, 30, 15};

        // Steps are scanned from largest down, so the first threshold met is the largest one not
        // above the value. For example, 3600000 becomes 1800000 and 45000 becomes 30000. A value
        // of 0, or anything under 15000, matches nothing and is kept as is.
        for (int i = 0; i < hookSeconds.length; i++) {
            long timeThresholdMs = hookSeconds[i] * 1000;
            if (mCurrentTimeout >= timeThresholdMs) {
                mCurrentTimeout = timeThresholdMs;
                break;
            }
        }

        switch ((int) mCurrentTimeout / 1000) {
            case 0:
                // Never lock screen
                isActive = false;
                image = mContext.getResources().getDrawable(
                        R.drawable.asus_mobilemanager_ic_power_never);
                break;
            case 15:
                image = mContext.getResources().getDrawable(
                        R.drawable.asus_mobilemanager_ic_power_15s);
                break;
            case 30:
                image = mContext.getResources().getDrawable(
                        R.drawable.asus_mobilemanager_ic_power_30s);
                break;
            case 60:
                image = mContext.getResources().getDrawable(
                        R.drawable.asus_mobilemanager_ic_power_1m);
                break;
            case 120:
                image = mContext.getResources().getDrawable(
                        R.drawable.asus_mobilemanager_ic_power_2m);
                break;
            case 300:
                image = mContext.getResources().getDrawable(
                        R.drawable.asus_mobilemanager_ic_power_5m);
                break;
            case 600:
                image = mContext.getResources().getDrawable(
                        R.drawable.asus_mobilemanager_ic_power_10m);
                break;
            case 1800:
                image = mContext.getResources().getDrawable(
                        R.drawable.asus_mobilemanager_ic_power_30m);
                break;
            // Reached by unsnapped values between 1 and 14999 ms, which show the 30 s icon.
            default:
                image = mContext.getResources().getDrawable(
                        R.drawable.asus_mobilemanager_ic_power_30s);
                break;
        }

        applyIconState(mScreenTimeOutButton, image, isActive);
        applyTextColor(mScreenTimeOutButton, isActive);
    }

    /**
     * Re-reads the mode from settings, syncs the toggle's checked state to it, and tints the icon
     * active or inactive to match.
     */
    private void updateAutoBrightnessState() {
        Drawable image;

        mAutoBrightnessOn = isAutoBrightnessOn();
        Boolean isActive = mAutoBrightnessOn;

        image = mContext.getResources().getDrawable(
                R.drawable.asus_mobilemanager_ic_power_auto);
        image = mContext.getResources().getDrawable(
                R.drawable.asus_mobilemanager_ic_power_auto_on);

        mAutoBrightnessButton.setChecked(mAutoBrightnessOn);
        applyIconState(mAutoBrightnessButton, image, isActive);
        applyTextColor(mAutoBrightnessButton, isActive);
    }

    /**
     * Paints from the given state without reading the system. Callers pass either the clicked
     * state or a value from PowerSaverManager.
     */
    private void updateLocationState(boolean state) {
        Drawable image;

        Boolean isActive = state;

        // Icon has only one
        image = mContext.getResources().getDrawable(R.drawable.asus_mobilemanager_ic_power_location);

        mLocationButton.setChecked(state);

        applyIconState(mLocationButton, image, isActive);
        applyTextColor(mLocationButton, isActive);
    }


    private void updateWifiState(boolean state) {
        Drawable image;

        Boolean isActive = state;

        image = mContext.getResources().getDrawable(R.drawable.asus_mobilemanager_ic_power_wifi);
        image = mContext.getResources().getDrawable(R.drawable.asus_mobilemanager_ic_power_wifi_on);

        mWifiButton.setChecked(state);

        applyIconState(mWifiButton, image, isActive);
        applyTextColor(mWifiButton, isActive);
    }

    /**
     * Unlike the other update methods, this one never sets the checked state and only tints. The
     * button is active only when the state is true and a SIM in slot 0 or 1 is ready; for example,
     * data enabled with neither slot ready paints it inactive.
     */
    private void updateCellularState(boolean state) {
        Drawable image;
        Boolean isActive = state;
        int simCardState = TelephonyManager.getDefault().getSimState(0);
        int simCardStateSub1 = TelephonyManager.getDefault().getSimState(1);

        // Icon has only one
        image = mContext.getResources().getDrawable(R.drawable.asus_mobilemanager_ic_power_cellular);

        if (!isActive || (simCardState != TelephonyManager.SIM_STATE_READY
                && simCardStateSub1 != TelephonyManager.SIM_STATE_READY)) {
            isActive = false;
        }

        applyIconState(mCellularDataButton, image, isActive);
        applyTextColor(mCellularDataButton, isActive);
    }

    private void updateHotspotState(boolean state) {
        Drawable image;
        Boolean isActive = state;

        image = mContext.getResources().getDrawable(R.drawable.asus_ep_statusicon_hotspot_on_zen3);

        mHotspotButton.setChecked(state);

        applyIconState(mHotspotButton, image, isActive);
        applyTextColor(mHotspotButton, isActive);
    }

    private void updateBluetoothState(boolean state) {
        Drawable image;
        Boolean isActive = state;

        image = mContext.getResources().getDrawable(R.drawable.asus_ep_statusicon_bluetooth_on_zen3);

        mBluetoothButton.setChecked(state);

        applyIconState(mBluetoothButton, image, isActive);
        applyTextColor(mBluetoothButton, isActive);
    }

    private void updateAirplaneState(boolean state) {
        Drawable image;
        Boolean isActive = state;

        image = mContext.getResources().getDrawable(R.drawable.asus_ep_statusicon_airplane_mode_on_zen3);

        mAirplaneButton.setChecked(state);

        applyIconState(mAirplaneButton, image, isActive);
        applyTextColor(mAirplaneButton, isActive);
    }

    /**
     * Re-reads every toggle except cellular from the system. Cellular is left to onConnected,
     * mMobileDataObserver and mAirplaneReceiver. The buttons, mWifiManager and mBluetoothAdapter
     * must already be set by onCreateView.
     */
    private void refreshAllStates() {
        updateScreenTimeout();

        updateAutoBrightnessState();

        // Uses the same null handling as mLocationReceiver.
        try {
            mLocationOn = mPSManager.isGpsStateEnabled() != Settings.Secure.LOCATION_MODE_OFF;
        } catch (NullPointerException e) {
            Log.w(TAG, "Check mPSManager.isGpsStateEnabled() failed, err: " + e.getMessage());
            mLocationOn = false;
        }
        updateLocationState(mLocationOn);

        mWifiOn = mWifiManager.isWifiEnabled();
        updateWifiState(mWifiOn);

        int hotspotState = mWifiManager.getWifiApState();
        boolean enableHotspot = hotspotState == WifiManager.WIFI_AP_STATE_ENABLED
                || hotspotState == WifiManager.WIFI_AP_STATE_ENABLING;
        updateHotspotState(enableHotspot);

        updateBluetoothState(mBluetoothAdapter.isEnabled());

        boolean airplaneState = Settings.Global.getInt(mContext.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        updateAirplaneState(airplaneState);
    }

    /**
     * Sets the four switches from their stored values. detect_drain_apps comes from system
     * settings with a default of 1 (on). The clear-memory and pure-mode flags come from the
     * auto_start preferences, with AutoStartDefaults as fallback. The warning switch comes from
     * PowerSaverManager. Each switch is null-checked, so calling this before onCreateView does
     * nothing.
     */
    private void loadPreferences() {
        SharedPreferences autoStartPrefs = mContext.getSharedPreferences
                ( "auto_start", Context.MODE_PRIVATE );
        if (mDetectDrainAppsSwitch != null) {
            mDetectDrainAppsSwitch.setChecked(Settings.System.getInt(
                    mContext.getContentResolver(), "detect_drain_apps", 1) != 0);
        }
        if (mCleanOnSuspendSwitch != null) {
            boolean checked = autoStartPrefs.getBoolean("enable_clear_memory",
                    AutoStartDefaults.lowMemory);
            mCleanOnSuspendSwitch.setChecked(checked);
        }
        if (mPureModeSwitch != null) {
            boolean checked = autoStartPrefs.getBoolean("pure_mode",
                    AutoStartDefaults.pureMode);
            mPureModeSwitch.setChecked(checked);
        }
        if (mLowPowerWarningSwitch != null) {
            // A set warning threshold forces the switch on, matching the dialog path in
            // mSwitchListener that keeps it on.
            boolean lowPowerWarningEnable = mPSManager.getPowerSavingWarningActionbarEnabled() > 0;
            if (lowPowerWarningEnable) {
                mLowPowerWarningSwitch.setChecked(true);
            } else {
                mLowPowerWarningSwitch.setChecked(mPSManager.getIsShowWarningNotification());
            }
        }
    }

    /**
     * Starts or stops tethering of type 0 through ConnectivityManager. The start result reaches
     * only TetheringCallback's log.
     */
    private void setTethering(boolean newState) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (newState) {
            connectivityManager.startTethering(0, false, new TetheringCallback());
        } else {
            connectivityManager.stopTethering(0);
        }
    }

    /**
     * A missing setting leaves mode at 0, the manual value, so it reads as off.
     */
    private boolean isAutoBrightnessOn() {
        boolean isAutoBrightnessOn = false;
        int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;

        try {
            mode = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
        }

        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            isAutoBrightnessOn = true;
        }

        return isAutoBrightnessOn;
    }

    /**
     * Writes to the auto_start file that loadPreferences reads back, and apply commits
     * asynchronously. getActivity is used here, so the fragment must be attached.
     */
    private void setClearMemoryPref(boolean newState) {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences
                ("auto_start", Context.MODE_PRIVATE).edit();
        editor.putBoolean("enable_clear_memory", newState);
        editor.apply();

        if (newState == true) {
            Log.i(TAG, "Clean in suspend: on");
        } else {
            Log.i(TAG, "Clean in suspend: off");
        }
    }

    /**
     * Same file and same attachment requirement as setClearMemoryPref; loadPreferences reads this
     * flag back under the pure_mode key.
     */
    private void setPureModePref(boolean newState) {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences
                ("auto_start", Context.MODE_PRIVATE).edit();
        editor.putBoolean("pure_mode", newState);
        editor.apply();
    }

    /**
     * Splits the same way as the timeout write: through the service on M and later, skipped when
     * no service is connected, and as a direct settings write before M. mAutoBrightnessObserver
     * repaints once the stored mode changes.
     */
    private void setAutoBrightness(boolean newState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (mScreenService != null) {
                    mScreenService.setAutoBrightness(newState);
                }
            } catch (Exception e) {
                Log.w(TAG, "setAutoBrightness err: " + e.getMessage());
            }
        } else {
            Settings.System.putInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    newState ?
                            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                            : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }
}
