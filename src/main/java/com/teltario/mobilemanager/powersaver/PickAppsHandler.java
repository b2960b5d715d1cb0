package com.teltario.mobilemanager.powersaver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the picker's refreshes on the main thread: any message reads the summaries again.
 */
final class PickAppsHandler extends Handler {

    private final PickAppsSettingActivity activity;

    PickAppsHandler(PickAppsSettingActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refreshPreferenceSummaries();
    }
}
