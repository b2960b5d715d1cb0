/*
 * Click handler for the firewall summary, opening the firewall screen for the selected slot and
 * cycle through showFirewallInfo.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;

final class FirewallClickListener implements android.view.View.OnClickListener {
    final NetworkControlFragment fragment;

    FirewallClickListener(NetworkControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showFirewallInfo();
    }
}
