package com.teltario.mobilemanager.powersaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The power saver changed its settings: the preference summaries are read again.
 */
final class UpdateUiReceiver extends BroadcastReceiver {

    private final PickAppsSettingActivity activity;

    UpdateUiReceiver(PickAppsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action_update_ui_from_service".equals(intent.getAction())) {
            activity.refreshPreferenceSummaries();
        }
    }
}
