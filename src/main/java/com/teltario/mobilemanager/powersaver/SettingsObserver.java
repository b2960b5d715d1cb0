package com.teltario.mobilemanager.powersaver;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * A change of the observed setting asks the picker's handler to refresh.
 */
final class SettingsObserver extends ContentObserver {

    private final PickAppsSettingActivity activity;

    SettingsObserver(PickAppsSettingActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (activity.mHandler != null) {
            activity.mHandler.sendEmptyMessage(0);
        }
    }
}
