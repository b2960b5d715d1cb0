package com.teltario.mobilemanager.privacy;

import android.content.Context;

import com.teltario.applocklib.AppLockLib;
import com.teltario.applocklib.IAnalytics;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;

import java.util.HashMap;

/**
 * The host side of the app lock library: makes its instance on the application context, hands it
 * the analytics the library needs for its dialog events, and reads the launcher's lock state.
 */
public class AppLockBridge implements IAnalytics {

    public void init(Context context) {
        MobileManagerAnalytics.getInstance(context);
        AppLockLib lib = AppLockLib.getIns(context);
        lib.plugAnalytics(this);
        lib.init();
    }

    @Override
    public void onSendGA(String category, String action, String label, HashMap<Integer, String> dimensions) {
        MobileManagerAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.SECURITY)
                .sendEvent(category, action, label, 0L);
    }
}
