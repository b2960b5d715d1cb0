/*
 * Base for optimize screens that need battery state and the number of apps not yet optimized.
 * While the fragment is resumed, a receiver takes battery-change broadcasts and a settings
 * response that carries that number. It stores the values in protected fields, saves the battery
 * level to shared preferences, and calls the matching abstract hook so a subclass can update. The
 * receiver is registered in onResume and unregistered in onPause, so values change only while the
 * fragment is in the foreground.
 */
package com.teltario.mobilemanager.optimize;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;

public abstract class SystemOptimizeBase extends Fragment {

    protected int mPlugType;
    protected int mBatteryStatus;
    protected int mBatteryLevel;

    protected int mNonOptimizedAppNum;

    protected short mBatteryTemperature;
    private Context mContext;

    public SystemOptimizeBase() {
        // The status stays unknown until the first battery broadcast arrives.
        mBatteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
    }

    protected BroadcastReceiver systemOptimizeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                mBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // The temperature extra is in tenths of a degree Celsius. Integer division
                // truncates, so 305 becomes 30.
                mBatteryTemperature = (short) (intent.getIntExtra(
                        BatteryManager.EXTRA_TEMPERATURE, 0) / 10);
                mPlugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                mBatteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_UNKNOWN);
                // The level is saved under "batteryusage" with a synchronous commit before the
                // hook runs.
                SharedPreferences sharedPref = context.getSharedPreferences(
                        "system_optimize", 0);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("batteryusage", mBatteryLevel);
                editor.commit();
                doReceiveBattery();
            } else if ("com.android.settings.RESPONSE_NO_OPTIMIZED_APP_NUM".equals(intent.getAction())) {
                // The value is -1 when the broadcast carries no "Num" extra.
                mNonOptimizedAppNum = intent.getIntExtra("Num", -1);
                doReceiveOptimize();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same context object is needed for both register and unregister.
        mContext = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_BATTERY_CHANGED);
        intent.addAction("com.android.settings.RESPONSE_NO_OPTIMIZED_APP_NUM");
        // ACTION_BATTERY_CHANGED is sticky, so the last battery broadcast is delivered right after
        // registration and the fields fill at once.
        mContext.registerReceiver(systemOptimizeReceiver, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        mContext.unregisterReceiver(systemOptimizeReceiver);
    }

    protected abstract void doReceiveBattery();

    protected abstract void doReceiveOptimize();
}
