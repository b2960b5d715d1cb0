/*
 * Saves the leisure policy's enabled flag through NetworkManager as soon as the fragment's switch
 * is toggled.
 */
package com.teltario.mobilemanager.firewall;

import android.content.Context;
import android.widget.CompoundButton;

final class EnabledCheckListener implements
        CompoundButton.OnCheckedChangeListener {
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // policy stays null until the fragment's onConnected loads it, so toggles made before then
        // are ignored and nothing is saved.
        if (fragment.policy != null) {
            Context context = buttonView.getContext();
            NetworkManager policyManager = NetworkManager.getInstance(context);
            fragment.policy.enabled = isChecked;
            policyManager.setLeisurePolicy(fragment.networkTemplate,
                    fragment.policy);
        }
    }

    EnabledCheckListener(LeisureLimitFragment f) {
        super();
        fragment = f;
        return;
    }

    final LeisureLimitFragment fragment;
}
