/*
 * Reports the previous day's per-app usage to the analytics tracker from a background thread. It
 * builds a template for slot 1, and for slot 2 on dual-SIM, then merges each slot's all-uid
 * summary for yesterday. The result goes to the owner's buildAppUsageList, which reads per-uid
 * history through the owner's service. Every row with non-zero usage becomes one event labelled
 * with its package name.
 */
package com.teltario.mobilemanager.firewall;

import android.content.Context;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;

import com.teltario.mobilemanager.ga.MobileManagerAnalytics;

import java.util.Calendar;
import java.util.List;

final class DailyUsageTask extends AsyncTask<Context, Void, Void> {
    NetworkTemplate[] templates;
    long dayStart;
    long dayEnd;
    final NetworkControlFragment owner;

    DailyUsageTask(NetworkControlFragment owner) {
        this.owner = owner;
    }

    @Override
    protected final Void doInBackground(Context... params) {
        Context context = params[0];
        if (context != null) {
            // The same templates are passed on later, so per-app history covers the same slots as
            // the summary.
            if (NetworkManager.isMultiSimDSDS()) {
                templates = new NetworkTemplate[2];
                templates[0] = NetworkManager.buildNetworkTemplate(context, 1);
                templates[1] = NetworkManager.buildNetworkTemplate(context, 2);
            } else {
                templates = new NetworkTemplate[1];
                templates[0] = NetworkManager.buildNetworkTemplate(context, 1);
            }

            NetworkStats statsSummary = null;
            for (NetworkTemplate template : templates) {
                Calendar cal = Calendar.getInstance();
                // Example: at 09:30 the calendar moves to 00:00 today, so dayEnd is today's
                // midnight and dayStart is 24 h earlier, which covers yesterday; the values are
                // the same for every template.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                dayEnd = cal.getTimeInMillis();
                dayStart = dayEnd - DateUtils.DAY_IN_MILLIS;
                NetworkStats summary = owner.simManager.getSummaryForAllUid(template, dayStart, dayEnd);
                if (summary != null) {
                    // The first non-null summary becomes the accumulator and later ones are merged
                    // into it. If all are null, buildAppUsageList returns null and nothing is
                    // sent.
                    if (statsSummary != null) {
                        statsSummary.combineAllValues(summary);
                    } else {
                        statsSummary = summary;
                    }
                }
            }

            List<AppUsage> appUsageList = owner.buildAppUsageList(context, statsSummary, dayStart, dayEnd, templates);
            if (appUsageList != null) {
                for (AppUsage usageEntry : appUsageList) {
                    try {
                        long dataCell = usageEntry.getTotalBytes();
                        // Rows with zero usage send no event; the byte count is sent as the event
                        // value.
                        if (dataCell != 0) {
                            String pkgName = usageEntry.getPackageName();
                            MobileManagerAnalytics.getInstance(context);
                            MobileManagerAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.DATA_MANAGER)
                                    .sendEvent("DataManager/App", "AppCellular", pkgName, Long.valueOf(dataCell));
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // A row that throws is logged and skipped, so the remaining rows still
                        // report.
                        Log.w("NetworkControl", e.getMessage());
                    }
                }
            }
        }
        return null;
    }
}
