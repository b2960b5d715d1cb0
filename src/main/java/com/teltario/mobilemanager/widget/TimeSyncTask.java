package com.teltario.mobilemanager.widget;

import android.os.AsyncTask;
import android.text.format.DateUtils;

/**
 * Refreshes the network time off the UI thread (only when the user allowed it), then builds the
 * chart's date axis on that time, or on the device clock when no network time came, and redraws.
 */
final class TimeSyncTask extends AsyncTask<Void, Void, Void> {

    private final NotificationCountChart chart;

    TimeSyncTask(NotificationCountChart chart) {
        this.chart = chart;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (chart.permissionManager.isAllowedId(0)) {
            chart.trustedTime.forceRefresh();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        long now = chart.trustedTime.hasCache() ? chart.trustedTime.currentTimeMillis()
                : System.currentTimeMillis();
        // Six days back to one day ahead, as the chart builds it with a cached time.
        chart.dateAxis = new TimeAxis(now - 6 * DateUtils.DAY_IN_MILLIS, now + DateUtils.DAY_IN_MILLIS);
        chart.invalidate();
    }
}
