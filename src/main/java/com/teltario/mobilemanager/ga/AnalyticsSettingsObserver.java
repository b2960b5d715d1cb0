/*
 * Content observer that reapplies the analytics opt-out decision each time the observed setting
 * changes; callbacks are delivered on the handler given to the constructor.
 */
package com.teltario.mobilemanager.ga;

import android.database.ContentObserver;
import android.os.Handler;

public final class AnalyticsSettingsObserver extends ContentObserver {
    final MobileManagerAnalytics analytics;

    public AnalyticsSettingsObserver(MobileManagerAnalytics analytics,
            Handler handler) {
        super(handler);
        this.analytics = analytics;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.analytics.applyOptOutSettings();
    }
}
