/*
 * Disables the policy page's cellular data switch while the airplane-mode broadcast reports
 * airplane mode on and re-enables it when off; a missing "state" extra counts as off.
 */
package com.teltario.mobilemanager.firewall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AirplaneModeReceiver extends BroadcastReceiver {
    final NetworkPolicyFragment fragment;

    AirplaneModeReceiver(NetworkPolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.fragment.cellularDataSwitch != null) {
            this.fragment.cellularDataSwitch.setEnabled(!intent.getBooleanExtra("state", false));
        }
    }
}
