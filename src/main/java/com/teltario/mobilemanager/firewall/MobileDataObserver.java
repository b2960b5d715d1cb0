/*
 * Keeps the cellular data switch in step with the observed mobile_data setting. On each change it
 * asks the fragment's service for the current state and sets the switch without running
 * MobileDataSwitchListener.
 */
package com.teltario.mobilemanager.firewall;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

final class MobileDataObserver extends ContentObserver {
    final NetworkPolicyFragment fragment;

    MobileDataObserver(NetworkPolicyFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (this.fragment.cellularDataSwitch != null) {
            try {
                // Detaching first stops setChecked from writing the value back through
                // NetworkManager.
                this.fragment.cellularDataSwitch.setOnCheckedChangeListener(null);
                boolean enabled = this.fragment.service.isMobileDataEnabled();
                this.fragment.cellularDataSwitch.setChecked(enabled);
                this.fragment.cellularDataSwitch.setOnCheckedChangeListener(this.fragment.checkedListener);
            } catch (Exception e) {
                StringBuilder stringBuilder = new StringBuilder("Check mobile data enabled failed, err: ");
                stringBuilder.append(e.getMessage());
                Log.w("NetworkPolicyFragment", stringBuilder.toString());
                this.fragment.cellularDataSwitch.setOnCheckedChangeListener(this.fragment.checkedListener);
            }
        }
    }
}
