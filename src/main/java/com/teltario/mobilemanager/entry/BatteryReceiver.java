/*
 * Receives the sticky battery broadcast while FunctionEntryFragment is resumed and puts the
 * battery level on the dashboard; the fragment keeps the level in previousUsage, the first value
 * that setUsage takes.
 */
package com.teltario.mobilemanager.entry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class BatteryReceiver extends BroadcastReceiver {
    final FunctionEntryFragment fragment;

    BatteryReceiver(FunctionEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
        // The first level animates the gauges in; later ones update them in place.
        boolean first = fragment.previousUsage < 0;
        fragment.previousUsage = level;
        if (!fragment.animating) {
            fragment.refreshDashboard(first);
        }
    }
}
