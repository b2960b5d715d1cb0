/*
 * Runs the power-saver main page: a battery meter showing level, charge status and the active
 * saving mode, a row of quick-setting toggles for screen timeout, auto brightness, location,
 * cellular data and Wi-Fi, and a fragment area holding either the mode list or the optimize page.
 * Each toggle is written through a click listener and redrawn from system state by a receiver or
 * content observer, so the page follows changes made elsewhere as well as its own. onCreate
 * gathers managers and builds two service receivers, onCreateView wires the views and shows the
 * mode list, and onResume registers the receivers and observers that onPause unregisters. On M and
 * later, timeout and brightness writes go through the IMobileManager controller delivered by
 * onConnected, while earlier releases write system settings directly. The back-stack depth decides
 * whether the main page (depth 0) or the optimize page (depth 1) header and controls are shown.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IPowerManager;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.net.NetworkManager;
import com.teltario.mobilemanager.powersaver.data.PowerSaverSettings;
import com.teltario.mobilemanager.powersaver.scheduler.PowerSaverLog;
import com.teltario.mobilemanager.widget.meter.PowerSaverMeter;

public class PowerSavingFragment extends Fragment implements
        CompoundButton.OnCheckedChangeListener, ServiceListener,
        ListAllModesFragment.IAllModesCallback {
    private static final String TAG = "PowerSavingFragment";
    private static final String SPREF_NAME = "powersaving_fragment_pref";

    /**
     * Application context; every receiver and observer is registered and unregistered on it.
     */
    private Context mContext;
    private MobileManagerAnalytics mAnalytics;
    /**
     * Controller for screen settings on M and later. onConnected replaces it when the service
     * connects and onServiceDisconnected sets it to null, so each use checks for null first.
     */
    private IMobileManager mScreenController;
    MobileManagerApplication mApp;
    private PowerSaverManager mPSManager;
    IPowerManager mPowerManager;
    private PowerSaverMeter mMeter;
    private FragmentManager mFragmentManager;
    private Fragment mListFragment;
    private Fragment mCoolDownFragment;
    private ActionBar mActionBar;
    private View mOptimizeBtn;
    private SharedPreferences mPrefs;
    private boolean mCoolDown;

    private LinearLayout mQuickSettingBar;
    private ToggleButton mScreenTimeoutButton;
    private ToggleButton mAutoBrightnessButton;
    private ToggleButton mWifiButton;
    private ToggleButton mLocationButton;
    private ToggleButton mCellularDataButton;
    private WifiManager mWifiManager;
    /**
     * Screen-off timeout in milliseconds. updateScreenTimeoutToggle normally snaps it to one of 0,
     * 15, 30, 60, 120, 300, 600 or 1800 seconds, and the timeout click listener advances it to the
     * next step.
     */
    private long mCurrentTimeout;
    private boolean mAutoBrightness;
    private boolean mWifiEnabled;
    private boolean mGpsEnabled;
    private boolean mPowerSaverEnabled;
    private int mBatteryLevel = 0;
    private int mBatteryTemperature = 0;
    /**
     * Both counts are -1 until the back-stack listener first fires. After that,
     * mCurrentBackStackCount holds the latest depth, which mTemperatureReceiver reads to set
     * mCoolDown.
     */
    private int mInitialBackStackCount = -1;
    private int mCurrentBackStackCount = -1;

    BroadcastReceiver mUpdateReceiver;
    BroadcastReceiver mTemperatureReceiver;

    private BroadcastReceiver mWifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra defaults to DISABLING, so it is treated as off. States other
                // than the four listed, such as unknown, leave the toggle and flag untouched.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_DISABLING);

                if (state == WifiManager.WIFI_STATE_ENABLED
                        || state == WifiManager.WIFI_STATE_ENABLING) {
                    mWifiEnabled = true;
                    updateWifiToggle(true);
                    Log.d(TAG, "wifi state change : turn on");
                } else if (state == WifiManager.WIFI_STATE_DISABLED
                        || state == WifiManager.WIFI_STATE_DISABLING) {
                    updateWifiToggle(false);
                    mWifiEnabled = false;
                    Log.d(TAG, "wifi state change : turn off");
                }
            }
        }
    };

    private BroadcastReceiver mLocationModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // isGpsStateEnabled can throw NullPointerException here. Location is then shown as off
            // instead of letting the receiver crash.
            try {
                mGpsEnabled = mPSManager.isGpsStateEnabled() != Settings.Secure.LOCATION_MODE_OFF;
            } catch (NullPointerException e) {
                Log.w(TAG, "Check mPSManager.isGpsStateEnabled() failed, err: " + e.getMessage());
                mGpsEnabled = false;
            }

            updateLocationToggle(mGpsEnabled);
        }
    };

    private BroadcastReceiver mAirplaneModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The button is assigned in onCreateView, so a broadcast arriving before then is
            // ignored.
            if (mCellularDataButton == null) return;

            // The airplane broadcast carries the new mode in the state extra. While airplane mode
            // is on, data is drawn as off and the button is disabled.
            boolean airplaneMode = intent.getBooleanExtra("state", false);
            NetworkManager manager = NetworkManager.getInstance(mContext);
            updateCellularDataToggle(airplaneMode ? false : manager.isMobileDataEnabled());
            mCellularDataButton.setEnabled(!airplaneMode);
        }
    };

    /**
     * Redraws from the stored brightness mode, so changes made on this page and elsewhere both end
     * up on the toggle.
     */
    private ContentObserver mBrightnessObserver = new ContentObserver(
            new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            Log.d(TAG, "Auto Brightness change");
            updateAutoBrightnessToggle();
        }
    };

    private ContentObserver mMobileDataObserver = new ContentObserver(
            new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            try {
                NetworkManager manager = NetworkManager.getInstance(mContext);
                // Airplane mode is read from global settings here, applying the same rule as the
                // airplane receiver. Any failure only logs and leaves the toggle as it was.
                boolean airplaneMode = Settings.Global.getInt(
                        mContext.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                updateCellularDataToggle(airplaneMode ? false : manager.isMobileDataEnabled());
                Log.d(TAG, "data enabled = " + manager.isMobileDataEnabled());
            } catch (Exception e) {
                Log.w(TAG, "Check mobile data enabled failed, err: " + e.getMessage());
            }
        }
    };

    private ContentObserver mPowerSaverObserver = new ContentObserver(
           new Handler()) {
       @Override
       public void onChange(boolean selfChange) {
           // Compared with the cached flag so the meter is redrawn only when the service state
           // actually flips.
           boolean enabled = mPSManager.getServiceState();
           if (mPowerSaverEnabled != enabled) {
               mPowerSaverEnabled = enabled;
               updatePowerSaverMode(mPowerSaverEnabled);
           }
       }
   };

    private View.OnClickListener mScreenTimeoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reset to unchecked because this button's look comes from the icon and color set by
            // updateScreenTimeoutToggle, not from its checked state.
            mScreenTimeoutButton.setChecked(false);
            // Each click moves one step: 15s, 30s, 1m, 2m, 5m, 10m, 30m, Never, then back to 15s.
            // For example, a stored 600000 ms gives 600, so case 600 sets 1800000 unless the
            // device is in the set below. Any value that is not a step falls into default, which
            // shares the 15s branch.
            int timeout = (int) mCurrentTimeout / 1000;
            String time = "";
            switch (timeout) {
            default:
            case 0:
                time = "15s";
                mCurrentTimeout = 15000;
                break;
            case 15:
                time = "30s";
                mCurrentTimeout = 30000;
                break;
            case 30:
                time = "1m";
                mCurrentTimeout = 60000;
                break;
            case 60:
                time = "2m";
                mCurrentTimeout = 120000;
                break;
            case 120:
                time = "5m";
                mCurrentTimeout = 300000;
                break;
            case 300:
                time = "10m";
                mCurrentTimeout = 600000;
                break;
            case 600:
            	// On devices whose model or product name matches these checks, the 30m step is
            	// skipped and the cycle wraps from 10m straight back to 15s.
            	String model= SystemProperties.get("ro.product.model", "");
                String productName= SystemProperties.get("ro.product.name", "");
                if (model.indexOf("ASUS_Z016D")<0 && !productName.toLowerCase().startsWith("vzw_") && model.indexOf("ASUS_A002")<0 && model.indexOf("ASUS_Z01HD")<0) {
                    time = "30m";
                    mCurrentTimeout = 1800000;
                } else {
                    time = "15s";
                    mCurrentTimeout = 15000;
                }
                break;
            case 1800:
                time = "Never";
                mCurrentTimeout = 0;
                break;
            }
            // From M onward the timeout goes through the screen controller, which can be null
            // until onConnected runs. Before M it is written straight to system
            // settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    if (mScreenController != null)
                        mScreenController.setScreenOffTimeout((int)mCurrentTimeout);
                } catch (Exception e) {
                    Log.w(TAG, "setScreenOffTimeout err: " + e.getMessage());
                }
            } else {
                Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, (int) mCurrentTimeout);
            }
            // time holds the label of the new step and is sent as the event's final status.
            mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent("PowerSaver/MainPage",
                    "Screen Timeout", "Final_status_" + time, 0L);
            // Re-reads the stored setting rather than keeping mCurrentTimeout, so the icon follows
            // the value that is actually stored.
            updateScreenTimeoutToggle();
        }
    };

    private View.OnClickListener mAutoBrightnessClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ToggleButton flips its checked state before onClick runs, so isChecked already gives
            // the mode the user asked for.
            if (mAutoBrightnessButton.isChecked()) {
                setAutoBrightnessMode(true);
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent("PowerSaver/MainPage",
                        "Auto Brightness", "Final_status_On", 0L);
            } else {
                setAutoBrightnessMode(false);
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent("PowerSaver/MainPage",
                        "Auto Brightness", "Final_status_Off", 0L);
            }
            // Redraws from the stored mode; mBrightnessObserver will also redraw when the setting
            // changes.
            updateAutoBrightnessToggle();
        }
    };

    private View.OnClickListener mLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checked state is already flipped, so it is the requested mode. The toggle is
            // drawn from it at once, and mLocationModeReceiver redraws it from the real mode when
            // the change broadcast arrives.
            boolean checked = mLocationButton.isChecked();
            if (checked) {
                mPSManager.setGpsStateEnabled(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent("PowerSaver/MainPage",
                        "Location", "Final_status_On", 0L);
            } else {
                mPSManager.setGpsStateEnabled(Settings.Secure.LOCATION_MODE_OFF);
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent("PowerSaver/MainPage",
                        "Location", "Final_status_Off", 0L);
            }
            updateLocationToggle(checked);
        }
    };

    private View.OnClickListener mCellularDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Acts on the current data state, not the button's checked state. The toggle is
            // redrawn later by mMobileDataObserver once the setting changes.
            NetworkManager manager = NetworkManager.getInstance(mContext);
            int state0 = TelephonyManager.getDefault().getSimState(0);
            int state1 = TelephonyManager.getDefault().getSimState(1);

            // Enabling needs SIM slot 0 or 1 to be READY; otherwise the click does nothing and
            // sends no event. Disabling has no SIM check.
            if (!manager.isMobileDataEnabled()) {
                // only enable mobile data when a SIM card is ready
                if (state0 == TelephonyManager.SIM_STATE_READY || state1 == TelephonyManager.SIM_STATE_READY) {
                    manager.setMobileDataEnabled(true);
                    mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent("PowerSaver/MainPage",
                            "Cellular Data", "Final_status_On", 0L);
                }
            } else {
                manager.setMobileDataEnabled(false);
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent("PowerSaver/MainPage",
                        "Cellular Data", "Final_status_Off", 0L);
            }
        }
    };

    private View.OnClickListener mWifiClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean checked = mWifiButton.isChecked();
            if (checked) {
                // Turning Wi-Fi on while the hotspot is enabling or enabled first stops Wi-Fi
                // tethering. Turning Wi-Fi off skips this check.
                int wifiApState = mWifiManager.getWifiApState();
                if ((wifiApState == WifiManager.WIFI_AP_STATE_ENABLING)
                        || (wifiApState == WifiManager.WIFI_AP_STATE_ENABLED)) {
                    ((android.net.ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).stopTethering(android.net.ConnectivityManager.TETHERING_WIFI);
                }
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent("PowerSaver/MainPage", "Wi-Fi",
                        "Final_status_On", 0L);
            } else {
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent("PowerSaver/MainPage", "Wi-Fi",
                        "Final_status_Off", 0L);
            }
            // The toggle's look is not changed here; mWifiStateReceiver redraws it once the Wi-Fi
            // state broadcast arrives.
            mWifiManager.setWifiEnabled(checked);
        }
    };

    /**
     * Registers the quick-setting listeners. onResume calls this and onPause unregisters each of
     * these five, so any receiver or observer added here needs a matching unregister there.
     */
    private void registerReceivers() {
        mContext.registerReceiver(mWifiStateReceiver,
                new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

        mContext.registerReceiver(mLocationModeReceiver,
                new IntentFilter(LocationManager.MODE_CHANGED_ACTION));

        mContext.registerReceiver(mAirplaneModeReceiver,
                new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));

        mContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE),
                false, mBrightnessObserver);

        // Passing true also delivers changes to URIs below the mobile data setting.
        mContext.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(Settings.Global.MOBILE_DATA), true, mMobileDataObserver);
    }

    /**
     * The mode numbers map to the same labels as in updatePowerSaverMode and onModeSelected;
     * keep all three switches in step. Modes other than 0, 1, 3 and 4 show the balance label.
     */
    private void refreshPowerMode(View view) {
        // With the service off, the meter shows the disabled label whatever mode is stored.
        if (!mPSManager.getServiceState()) {
            mMeter.setBatteryMode(R.string.service_mode_item_title_disabled);
            return;
        }
        switch (mPSManager.getPowerSaverMode()) {
            case 3:
                mMeter.setBatteryMode(R.string.service_mode_item_title_smart_saving);
                break;
            case 0:
                mMeter.setBatteryMode(R.string.service_mode_item_title_perfomance);
                break;
            case 4:
                mMeter.setBatteryMode(R.string.service_mode_item_title_custom);
                break;
            case 1:
                mMeter.setBatteryMode(R.string.service_mode_item_title_ultra_saving);
                break;
            default:
                mMeter.setBatteryMode(R.string.service_mode_item_title_balance);
        }
    }

    /**
     * Tints the icon with one color for on and another for off and places it above the text.
     * setToggleTextColor uses the same two colors, so icon and label match.
     */
    private void setToggleIcon(ToggleButton button, Drawable icon, Boolean on) {
        int color = on ? 0xFF5DB727 : 0xFFC5C5C5;
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    private void setToggleTextColor(ToggleButton button, Boolean on) {
        int color = on ? 0xFF5DB727 : 0xFFC5C5C5;
        button.setTextColor(color);
    }

    /**
     * Sets the checked state as well as the look, unlike updateCellularDataToggle.
     */
    private void updateLocationToggle(boolean on) {
        Drawable icon = mContext.getResources().getDrawable(
                R.drawable.asus_mobilemanager_ic_power_location);
        mLocationButton.setChecked(on);
        setToggleIcon(mLocationButton, icon, on);
        setToggleTextColor(mLocationButton, on);
    }

    /**
     * Depth 0 is the main page, with the power-saver title, the optimize button and the
     * quick-setting bar. Any other value is the optimize page, which hides both. Returning to 0
     * also refreshes the timeout icon, which may have changed meanwhile.
     */
    private void showPageForBackStack(int stackCount) {
        if( stackCount == 0 ) {
            mActionBar.setTitle(getResources().getString(R.string.asus_power_saver));
            mOptimizeBtn.setVisibility(View.VISIBLE);
            mOptimizeBtn.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
            mQuickSettingBar.setVisibility(View.VISIBLE);
            updateScreenTimeoutToggle();
        } else {
            mActionBar.setTitle(getResources().getString(R.string.system_optimize_list_scan));
            mOptimizeBtn.setVisibility(View.GONE);
            mQuickSettingBar.setVisibility(View.GONE);
        }
    }

    private void updateCellularDataToggle(boolean on) {
        Drawable icon = mContext.getResources().getDrawable(
                R.drawable.asus_mobilemanager_ic_power_cellular);

        int state0 = TelephonyManager.getDefault().getSimState(0);
        int state1 = TelephonyManager.getDefault().getSimState(1);

        // Drawn as on only when on is requested and at least one SIM slot is READY. For example,
        // on=true with slot 0 absent and slot 1 ready shows on, while on=true with neither ready
        // shows off. Only the icon and text color change, never the checked state.
        on = on && (state0 == TelephonyManager.SIM_STATE_READY || state1 == TelephonyManager.SIM_STATE_READY) ? true : false;
        setToggleIcon(mCellularDataButton, icon, on);
        setToggleTextColor(mCellularDataButton, on);
    }

    /**
     * Redraws timeout, brightness, location and Wi-Fi from current system state. Cellular data is
     * left to onConnected and the data and airplane listeners.
     */
    private void refreshAllToggles() {
        updateScreenTimeoutToggle();
        updateAutoBrightnessToggle();

        try {
            // Same fallback as mLocationModeReceiver: a NullPointerException shows location as
            // off.
            mGpsEnabled = mPSManager.isGpsStateEnabled() != Settings.Secure.LOCATION_MODE_OFF;
        } catch (NullPointerException e) {
            Log.w(TAG, "Check mPSManager.isGpsStateEnabled() failed, err: " + e.getMessage());
            mGpsEnabled = false;
        }
        updateLocationToggle(mGpsEnabled);

        mWifiEnabled = mWifiManager.isWifiEnabled();
        updateWifiToggle(mWifiEnabled);
    }

    private void updateWifiToggle(boolean on) {
        Drawable icon_hollow;
        Drawable icon_solid;
        icon_hollow = mContext.getResources().getDrawable(
                R.drawable.asus_mobilemanager_ic_power_wifi);
        icon_solid = mContext.getResources().getDrawable(
                R.drawable.asus_mobilemanager_ic_power_wifi_on);
        mWifiButton.setChecked(on);
        // Only the solid icon is used; its tint carries the on or off state.
        setToggleIcon(mWifiButton, icon_solid, on);
        setToggleTextColor(mWifiButton, on);
    }

    private void updateScreenTimeoutToggle() {
        // A missing setting defaults to 30000 ms.
        mCurrentTimeout = Settings.System.getLong(mContext
                .getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        Log.d(TAG, "mCurrentTimeout =" + mCurrentTimeout);
        mScreenTimeoutButton.setChecked(false);

        Drawable icon;
        boolean on = true;
        // Snaps the stored value down to the largest step not above it, in seconds: 45000 ms
        // becomes 30000 and 2000000 becomes 1800000. A value below 15000 matches no step and is
        // kept, so 10000 gives 10 and the default 30s icon. 0 also matches nothing and gets the
        // Never icon.
        long[] setting = new long[] { 1800, 600, 300, 120, 60, 30, 15 };  
        for (int i = 0; i < setting.length; i++) {  
            if (mCurrentTimeout >= setting[i]*1000) {  
                  mCurrentTimeout = setting[i]*1000; 
                  break;
            }
        }
        switch ((int) mCurrentTimeout/1000) {
        case 0:
            icon = mContext.getResources().getDrawable(R.drawable.asus_mobilemanager_ic_power_never);
            // Never is the only step drawn in the off color.
            on = false;
            break;
        case 15:
            icon = mContext.getResources().getDrawable(R.drawable.asus_mobilemanager_ic_power_15s);
            break;
        case 30:
            icon = mContext.getResources().getDrawable(R.drawable.asus_mobilemanager_ic_power_30s);
            break;
        case 60:
            icon = mContext.getResources().getDrawable(R.drawable.asus_mobilemanager_ic_power_1m);
            break;
        case 120:
            icon = mContext.getResources().getDrawable(R.drawable.asus_mobilemanager_ic_power_2m);
            break;
        case 300:
            icon = mContext.getResources().getDrawable(R.drawable.asus_mobilemanager_ic_power_5m);
            break;
        case 600:
            icon = mContext.getResources().getDrawable(R.drawable.asus_mobilemanager_ic_power_10m);
            break;
        case 1800:
            icon = mContext.getResources().getDrawable(R.drawable.asus_mobilemanager_ic_power_30m);
            break;
        default:
            icon = mContext.getResources().getDrawable(
                    R.drawable.asus_mobilemanager_ic_power_30s);
        }

        setToggleIcon(mScreenTimeoutButton, icon, on);
        setToggleTextColor(mScreenTimeoutButton, on);
    }

    private void setAutoBrightnessMode(boolean auto) {
        // On M and later the write goes through the controller and is skipped while it is null.
        // Earlier releases write the setting directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (mScreenController != null)
                    mScreenController.setAutoBrightness(auto);
            } catch (Exception e) {
                Log.w(TAG, "setAutoBrightness err: " + e.getMessage());
            }
        } else {
            Settings.System.putInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    auto? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC: Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }

    private void updateAutoBrightnessToggle() {
        // Reads the stored mode, so clicks and outside changes both update the toggle through this
        // method.
        mAutoBrightness = isAutoBrightnessOn();
        Drawable icon = mContext.getResources().getDrawable(
                R.drawable.asus_mobilemanager_ic_power_auto);
        Drawable icon_solid = mContext.getResources().getDrawable(
                R.drawable.asus_mobilemanager_ic_power_auto_on);
        mAutoBrightnessButton.setChecked(mAutoBrightness);
        setToggleIcon(mAutoBrightnessButton, icon_solid, mAutoBrightness);
        setToggleTextColor(mAutoBrightnessButton, mAutoBrightness);
    }

    private void updatePowerSaverMode( boolean enable) {
        // Does nothing unless the fragment is resumed. The mode numbers map to the same labels as
        // in refreshPowerMode and onModeSelected.
        if (!isResumed()) return;
        if (enable) {
            switch (mPSManager.getPowerSaverMode()) {
                case 3:
                    mMeter.setBatteryMode(R.string.service_mode_item_title_smart_saving);
                    break;
                case 0:
                    mMeter.setBatteryMode(R.string.service_mode_item_title_perfomance);
                    break;
                case 4:
                    mMeter.setBatteryMode(R.string.service_mode_item_title_custom);
                    break;
                case 1:
                    mMeter.setBatteryMode(R.string.service_mode_item_title_ultra_saving);
                    break;
                default:
                    mMeter.setBatteryMode(R.string.service_mode_item_title_balance);
            }
        } else {
            mMeter.setBatteryMode(R.string.service_mode_item_title_disabled);
        }
    }

    private boolean isAutoBrightnessOn() {
        // A missing setting counts as manual, so the result is false.
        int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        try {
            mode = Settings.System.getInt(
                    mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException snfe) {
        }
        return mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Missing extras read as 0. The temperature is only stored here and passed to the
            // optimize page by showOptimizeFragment.
            mBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            mBatteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            updateBatteryStatus();
            mMeter.setBatteryLevel(mBatteryLevel);
        }
    };

    private void updateBatteryStatus() {
        String statusString = "";
        long remainingTime = mPSManager.getBatteryRemainTime();
        // The status code picks both the text and the meter's charging flag: 4 and 3 mark
        // charging, while 2, 5 and 1 do not. Codes 3 and 1 put the formatted remaining time into
        // their text. Any other code returns before setStatus, leaving the previous text on the
        // meter.
        switch (mPSManager.getBatteryRemainTimeStatus()) {
            case 4:
                statusString = getString(R.string.battery_info_status_charging);
                mMeter.setChargingState(true);
                break;
            case 2:
                statusString = getString(R.string.battery_info_status_discharging);
                mMeter.setChargingState(false);
                break;
            case 5:
                statusString = getString(R.string.battery_info_status_full);
                mMeter.setChargingState(false);
                break;
            case 3: {
                String templateCharing = getString(R.string.battery_info_status_charging_fully);
                String timeString = Formatter.formatShortElapsedTime(mContext, remainingTime);
                statusString = getString(
                        R.string.battery_info_status_charging_fully_time, timeString);
                mMeter.setChargingState(true);
                break;
            }
            case 1: {
                String templateUsage = getString(
                        R.string.battery_info_status_remaining_usage);
                String timeString = Formatter.formatShortElapsedTime(mContext, remainingTime);
                statusString = getString(
                        R.string.battery_info_status_remaining_usage_time, timeString);
                mMeter.setChargingState(false);
                break;
            }
            default:
                return;
        }
        mMeter.setStatus(statusString);
    }

    private FragmentManager.OnBackStackChangedListener mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            if (mInitialBackStackCount == -1) {
                mInitialBackStackCount = mFragmentManager.getBackStackEntryCount();
            }
            int currentBackStackCount = mFragmentManager.getBackStackEntryCount();
            mCurrentBackStackCount = currentBackStackCount;
            // Only depths 0 and 1 switch the page; deeper stacks leave the current header as it
            // is.
            if (currentBackStackCount == 0) {
                showPageForBackStack(0);
            } else if (currentBackStackCount == 1) {
                showPageForBackStack(1);
            }
        }
    };

    private boolean readPowerSaverEnabled() {
        // Only a stored 1 counts as enabled; a missing value reads as 0, which is off.
        int value = Settings.Global.getInt(mContext.getContentResolver(),
                "power_saver_enabled", 0);
        boolean enabled = value == 1;
        PowerSaverLog.logDebug(TAG, "State from db: " + enabled);
        return enabled;
    }

    private void showOptimizeFragment() {
        // Switches the header at once. The back-stack listener does the same once the transaction
        // adds its entry.
        showPageForBackStack(1);
        // The optimize fragment is created once and reused, so later visits write new values into
        // its existing argument bundle instead of setting a new one.
        if (mCoolDownFragment == null) {
            mCoolDownFragment = new PowerOptimizeFragment();
        }
        Bundle b = mCoolDownFragment.getArguments();
        if (b == null) {
            b = new Bundle();
            b.putInt("BATTERY_TEMPERATURE", mBatteryTemperature);
            b.putBoolean("COOL_DOWN", mCoolDown);
            mCoolDownFragment.setArguments(b);
        }else {
            b.putInt("BATTERY_TEMPERATURE", mBatteryTemperature);
            b.putBoolean("COOL_DOWN", mCoolDown);
        }
        // addToBackStack makes this entry depth 1, which the back-stack listener and
        // mTemperatureReceiver use to tell that the optimize page is showing. Back returns to the
        // list at depth 0.
        mFragmentManager.beginTransaction()
            .replace(R.id.fragment_switcher, mCoolDownFragment)
            .addToBackStack(null)
            .commit();
    }

    @Override
    public void onModeSelected(int mode) {
        // Called by the mode list. It returns early when this fragment has no view, since mMeter
        // lives in that view.
        if (getView() == null) return;
        switch (mode) {
            case 3:
                mMeter.setBatteryMode(R.string.service_mode_item_title_smart_saving);
                break;
            case 0:
                mMeter.setBatteryMode(R.string.service_mode_item_title_perfomance);
                break;
            case 4:
                mMeter.setBatteryMode(R.string.service_mode_item_title_custom);
                break;
            case 1:
                mMeter.setBatteryMode(R.string.service_mode_item_title_ultra_saving);
                break;
            default:
                mMeter.setBatteryMode(R.string.service_mode_item_title_balance);
        }
    }

    @Override
    public void onConnected(IMobileManager controller) {
        // Stores the controller used for timeout and brightness writes, then redraws the cellular
        // toggle with the same airplane rule the receivers use.
        mScreenController = controller;
        NetworkManager manager = NetworkManager.getInstance(mContext);
        boolean airplaneMode = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        updateCellularDataToggle(airplaneMode ? false : manager.isMobileDataEnabled());
        mCellularDataButton.setEnabled(!airplaneMode);
    }

    @Override
    public void onServiceDisconnected() {
        mScreenController = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Starts the service on every check, even if it is already running, but calls
        // enableService only on a real state change. For example, checking while the service is
        // already on starts it and returns.
        boolean oldSate = mPSManager.getServiceState();
        boolean newSate;
        if (isChecked) {
            PowerSaverLog.logDebug(TAG, "Turn on service");
            Intent i = new Intent();
            i.setComponent(
                    new ComponentName("com.teltario.powersaver", "com.teltario.powersaver.PowerSaverService"));
            try {
                getActivity().startService(i);
            } catch (Exception e) {
            	Log.w(TAG, "Start PowerSaverService failed: "+e);
            }
            if (oldSate) return;
            newSate = true;
        } else {
            PowerSaverLog.logDebug(TAG, "Turn off service");
            if (!oldSate) return;
            newSate = false;
        }
        mPSManager.enableService(newSate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
        mAnalytics = MobileManagerAnalytics.getInstance(mContext);
        mPSManager = PowerSaverManager.getInstance(mContext);
        mApp = (MobileManagerApplication) getActivity().getApplication();
        // onConnected replaces this controller when the application's service connects.
        mScreenController = mApp.getService();
        mPrefs = mContext.getSharedPreferences(SPREF_NAME, Context.MODE_MULTI_PROCESS);
        IBinder b = ServiceManager.getService(Context.POWER_SERVICE);
        mPowerManager = IPowerManager.Stub.asInterface(b);

        mUpdateReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // On each service update broadcast, re-reads the enabled state from settings and
                // redraws the mode and battery status.
                mPowerSaverEnabled = readPowerSaverEnabled();
                updatePowerSaverMode(mPowerSaverEnabled);
                updateBatteryStatus();
            }
        };
        mTemperatureReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Sets cool-down only while the optimize page (depth 1) is showing. The flag
                // reaches that page the next time showOptimizeFragment fills its arguments.
                mCoolDown = (mCurrentBackStackCount == 1) ? true : false;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_power_saving,
                container, false);

        mMeter = (PowerSaverMeter) view.findViewById(R.id.power_saver_meter);
        mMeter.setColors(-5904945, -5053276);
        mQuickSettingBar = (LinearLayout) view.findViewById(R.id.quicksetting_bar);
        mScreenTimeoutButton = (ToggleButton) view.findViewById(R.id.screen_timeout);
        mScreenTimeoutButton.setOnClickListener(mScreenTimeoutClickListener);
        mAutoBrightnessButton = (ToggleButton) view.findViewById(R.id.auto_brightness);
        mAutoBrightnessButton.setOnClickListener(mAutoBrightnessClickListener);
        mLocationButton = (ToggleButton) view.findViewById(R.id.location);
        mLocationButton.setOnClickListener(mLocationClickListener);
        mCellularDataButton = (ToggleButton) view.findViewById(R.id.cellular_data);
        mCellularDataButton.setOnClickListener(mCellularDataClickListener);
        mWifiButton = (ToggleButton) view.findViewById(R.id.wifi);
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mWifiButton.setOnClickListener(mWifiClickListener);
        // Draws the toggles from current state; the receivers that keep them current are
        // registered later, in onResume.
        refreshAllToggles();

        // If the power saver service is not ready, a background thread polls it every 200 ms, then
        // draws the mode on the UI thread. It returns quietly if the fragment has no activity by
        // then.
        if (!mPSManager.isServiceAvailable()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (boolean ready = false; !ready; ready = mPSManager.isServiceAvailable()) {
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshPowerMode(view);
                        }
                    });
                }
            }).start();
        } else {
            refreshPowerMode(view);
        }

        mActionBar = getActivity().getActionBar();
        mOptimizeBtn = view.findViewById(R.id.optimizeBtn);
        mOptimizeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOptimizeFragment();
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER).sendEvent("PowerSaver/MainPage", "Optimize",
                        "Click", 0L);
            }
        });

        mListFragment = new ListAllModesFragment(this);

        // Lets the mode list call back into onModeSelected.
        mListFragment.setTargetFragment(this, 0);

        mFragmentManager = getFragmentManager();
        // Pops every back-stack entry so the page opens on the list at depth 0, then starts
        // listening for depth changes.
        mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mFragmentManager.addOnBackStackChangedListener(mBackStackListener);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Replaced without addToBackStack, so the list itself never adds to the depth.
        transaction.replace(R.id.fragment_switcher, mListFragment).commit();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mFragmentManager != null) {
            // Removes the listener added in onCreateView, so later back-stack changes don't touch
            // this view's controls.
            mFragmentManager.removeOnBackStackChangedListener(mBackStackListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each unregister here pairs with a registration in onResume or registerReceivers. Android
        // throws for a receiver that is not registered, so the two lists must stay in step.
        mContext.unregisterReceiver(mBatteryReceiver);
        mContext.unregisterReceiver(mWifiStateReceiver);
        mContext.unregisterReceiver(mLocationModeReceiver);
        mContext.unregisterReceiver(mAirplaneModeReceiver);
        mContext.getContentResolver().unregisterContentObserver(mBrightnessObserver);
        mContext.getContentResolver().unregisterContentObserver(mMobileDataObserver);
        mContext.getContentResolver().unregisterContentObserver(mPowerSaverObserver);

        mContext.unregisterReceiver(mUpdateReceiver);
        mContext.unregisterReceiver(mTemperatureReceiver);
        mApp.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every registration made in onResume is undone in onPause.
        mApp.addListener(this);
        mContext.registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        mContext.getContentResolver().registerContentObserver(PowerSaverSettings.serviceStateUri,
                true, mPowerSaverObserver);
        mContext.registerReceiver(mUpdateReceiver, new IntentFilter("action_update_ui_from_service"));
        mContext.registerReceiver(mTemperatureReceiver, new IntentFilter("action_update_temperature"));
        registerReceivers();
        // Refreshes after registering, because changes made while paused were not observed.
        refreshAllToggles();

        // Sets the title from the current depth, since the back-stack listener does not fire on
        // resume.
        if (mFragmentManager.getBackStackEntryCount() == 0) {
            mActionBar
                    .setTitle(getResources().getString(R.string.asus_power_saver));
        } else {
            mActionBar.setTitle(getResources().getString(R.string.system_optimize_list_scan));
        }

        // Same polling as in onCreateView. Once the service is ready, the enabled flag is read
        // from settings and the meter mode is drawn on the UI thread.
        if (!mPSManager.isServiceAvailable()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (boolean ready = false; !ready; ready = mPSManager.isServiceAvailable()) {
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPowerSaverEnabled = readPowerSaverEnabled();
                            updatePowerSaverMode(mPowerSaverEnabled);
                        }
                    });
                }
            }).start();
        } else {
            mPowerSaverEnabled = readPowerSaverEnabled();
            updatePowerSaverMode(mPowerSaverEnabled);
        }
    }

}
