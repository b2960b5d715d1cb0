/*
 * Dispatches grid taps by the FunctionTag set in FunctionAdapter.getView. Ids 1, 2 and 3 replace
 * the container with an in-app fragment and add it to the back stack, while ids 0 and 4 start
 * activities in other packages. Every branch also sends an analytics event, even when the target
 * app is missing and nothing is launched.
 */
package com.teltario.mobilemanager.entry;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.firewall.NetworkControlFragment;
import com.teltario.mobilemanager.autostart.AutoStartFragment;
import com.teltario.mobilemanager.notification.NotificationManagerFragment;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics.TrackerId;

final class FunctionClickListener implements View.OnClickListener {
    final FunctionAdapter adapter;

    FunctionClickListener(FunctionAdapter a) {
        adapter = a;
    }

    public final void onClick(View v) {
        // getView sets the tag before it attaches this listener, so every row view it binds
        // carries one.
        FunctionTag tag = (FunctionTag) v.getTag();

        // The cast requires the adapter's context to be an Activity, which holds when
        // FunctionEntryFragment builds the adapter from getActivity().
        if (tag.action == 1) { // startup manager
            ((Activity) adapter.mContext).getFragmentManager()
                .beginTransaction().replace(R.id.container, new AutoStartFragment())
                .addToBackStack(null).commit();
            
            MobileManagerAnalytics.selectTracker(TrackerId.AUTO_START_MANAGER)
                    .sendEvent("MobileManager/Action", "AutoStartManager", "AutoStartManagerButton", 0L);
        } else if (tag.action == 3) { // Notifications
            ((Activity) adapter.mContext).getFragmentManager()
                    .beginTransaction().replace(R.id.container, new NotificationManagerFragment())
                    .addToBackStack(null).commit();
            MobileManagerAnalytics.selectTracker(TrackerId.AUTO_START_MANAGER)
                    .sendEvent("MobileManager/Action", "Notifications", "NotificationsButton", 0L);
        } else if (tag.action == 0) { // power saver
            // Without the power saver package installed, the tap only sends the analytics event.
            if (!tag.notInstalled) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.teltario.powersaver",
                        "com.teltario.powersaver.PowerSaverSettings"));

                adapter.mContext.startActivity(intent);
            }
            MobileManagerAnalytics.selectTracker(TrackerId.AUTO_START_MANAGER)
                    .sendEvent("MobileManager/Action", "PowerSaver", "PowerSaverButton", 0L);
        } else if (tag.action == 4) { //virus scaner
            // A missing scanner sends the user to its market details page; failures such as no app
            // handling market: links are caught and logged.
            if (tag.notInstalled) {				
				Uri uri = Uri.parse("market://details?id=com.trendmicro.freetmms.gmobi");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					adapter.mContext.startActivity(intent);
					} catch (Exception e) {
						Log.w("FunctionEntry", "Start Google Play for VIRUS SCANNER failed, err: " + e.getMessage());
					}
				} else {
	            // The installed case uses the install state recorded when the row was last bound
	            // and launches the component directly.
	            Intent intent = new Intent();
	            intent.setComponent(new ComponentName("com.trendmicro.freetmms.gmobi",
	            		"com.trendmicro.tmmssuite.consumer.login.ui.LandingPage"));
	            adapter.mContext.startActivity(intent);
	        }
        	MobileManagerAnalytics.selectTracker(TrackerId.AUTO_START_MANAGER)
                    .sendEvent("MobileManager/Action", "VirusScanner", "VirusScannerButton", 0L);
        } else if (tag.action == 2) { //data usage
            ((Activity) adapter.mContext).getFragmentManager()
            .beginTransaction().replace(R.id.container, new NetworkControlFragment())
            .addToBackStack(null).commit();
            // This branch is reachable only when the adapter kept the data usage entry after the
            // DataPlanManager check.
            MobileManagerAnalytics.selectTracker(TrackerId.AUTO_START_MANAGER)
                    .sendEvent("MobileManager/Action", "DataUsage", "DataUsageButton", 0L);
        }
    }
}
