/*
 * Listener for the background cellular data switch, where checked means background data is allowed
 * for the fragment's uid.
 */
package com.teltario.mobilemanager.firewall;

import android.util.Log;
import android.widget.CompoundButton;

final class BackgroundRestrictListener implements CompoundButton.OnCheckedChangeListener {
    final FirewallAppSettingsFragment fragment;

    BackgroundRestrictListener(FirewallAppSettingsFragment firewallAppSettingsFragment) {
        fragment = firewallAppSettingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean restrictBg;
        if (!isChecked) {
            restrictBg = true;
        } else {
            restrictBg = false;
        }
        // Turning the switch off does not restrict anything yet; the confirmation dialog does that
        // on OK, and on Cancel it resets the switch from the service. Turning it on lifts the
        // restriction at once.
        if (restrictBg) {
            AppRestrictConfirmDialog.show(fragment);
            return;
        }
        try {
            fragment.networkService.setUidBackgroundRestricted(fragment.mUid, false);
        } catch (Exception e) {
            Log.w("FirewallAppSettings", "Set app [" + fragment.mUid
                    + "] restrict background failed,");
        }
    }
}
