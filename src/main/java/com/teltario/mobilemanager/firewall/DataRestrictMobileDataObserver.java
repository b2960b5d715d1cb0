/*
 * Keeps the cellular switch and the mask panel in step with the mobile_data setting, asking the
 * connected service for the current state on each change.
 */
package com.teltario.mobilemanager.firewall;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;
import android.view.View;

final class DataRestrictMobileDataObserver extends ContentObserver {
    final DataRestrictFragment owner;

    DataRestrictMobileDataObserver(DataRestrictFragment frg, Handler handler) {
        super(handler);
        owner = frg;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // The update is skipped until the view exists. If the service is not connected, the call
        // throws, and the catch logs a warning and leaves the views as they were.
        if (owner.cellularSwitch != null)
            try {
                boolean enabled = owner.service.isMobileDataEnabled();
                // The switch listener is removed during setChecked so the update is not written
                // back as a new setting.
                owner.cellularSwitch.setOnCheckedChangeListener(null);
                owner.cellularSwitch.setChecked(enabled);
                owner.cellularSwitch.setOnCheckedChangeListener(owner.checkedListener);
                owner.maskPanel.setVisibility(enabled ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                Log.w("DataRestrictSettings", (new StringBuilder()).append("Check mobile data enabled failed, err: ").append(e.getMessage()).toString());
            }
    }
}
