/*
 * Enables the cellular data switch only while airplane mode is off, reading the on/off state from
 * the broadcast's "state" extra (false when absent).
 */
package com.teltario.mobilemanager.firewall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DataRestrictAirplaneModeReceiver extends BroadcastReceiver {
    final DataRestrictFragment owner;

    DataRestrictAirplaneModeReceiver(DataRestrictFragment frg) {
        super();
        owner = frg;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The switch does not exist before the view is built, so a null switch skips the update.
        if (owner.cellularSwitch != null) {
            boolean airplaneOn = intent.getBooleanExtra("state", false);
            owner.cellularSwitch.setEnabled(!airplaneOn);
        }
    }
}
