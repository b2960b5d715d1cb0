/*
 * Reports each listed app's network policy as analytics events, off the UI thread. For every
 * AppUsage in the adapter's list it sends DenyCellularFGBG when interface 1 is blocked, DenyWifi
 * when interface 0 is blocked, DenyCellularBG when the service says the uid is background
 * restricted, and AllowData when its usage is ignored, so one app can produce several events.
 */
package com.teltario.mobilemanager.firewall;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;

import java.util.Iterator;
import java.util.List;

final class AnalyticsTask extends AsyncTask {

    /**
     * Source of the app list and of the application used for NetworkManager and the service.
     */
    final FirewallAdapter adapter;

    AnalyticsTask(FirewallAdapter adp) {
        adapter = adp;
    }

    /**
     * Returns null because the task's only output is the events. The service is fetched again for
     * each app, so an app checked while the service is unavailable gets no DenyCellularBG event.
     */
    protected final Object doInBackground(Object args[]) {
        NetworkManager nm = NetworkManager.getInstance(adapter.application);
        Iterator iterator = adapter.mList.iterator();
        while (iterator.hasNext()) {
            AppUsage appUsage = (AppUsage) iterator.next();
            List<Integer> interfaces = nm.getBlockedInterfaces(appUsage.getUid());
            if (interfaces.contains(1)) {
                MobileManagerAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.DATA_MANAGER).sendEvent("DataManager/App", "DenyCellularFGBG", appUsage.getDisplayName(), Long.valueOf(0));
            }
            if (interfaces.contains(0)) {
                MobileManagerAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.DATA_MANAGER).sendEvent("DataManager/App", "DenyWifi", appUsage.getDisplayName(), Long.valueOf(0));
            }
            IMobileManager manager = adapter.application.getService();
            if (manager != null) {
                try {
                    // A uid restricted from background data is reported under DenyCellularBG.
                    if (manager.isUidBackgroundRestricted(appUsage.getUid())) {
                        MobileManagerAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.DATA_MANAGER).sendEvent("DataManager/App", "DenyCellularBG", appUsage.getDisplayName(), Long.valueOf(0));
                    }

                } catch (RemoteException e) {
                    // A failed remote call is logged, and the loop goes on with the remaining
                    // checks and apps.
                    Log.w("FirewallFragment", (new StringBuilder()).append("Is Uid restricted background failed, err: ").append(e.getMessage()).toString());
                }
            }
            if (nm.isUsageIgnored(appUsage.getUid())) {
                MobileManagerAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.DATA_MANAGER).sendEvent("DataManager/App", "AllowData", appUsage.getDisplayName(), Long.valueOf(0));
            }
        }
        return null;
    }
}
