/*
 * Child views of one firewall row, stored as the row's tag by FirewallAdapter.getView so recycled
 * rows skip the view lookups.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

    ImageView appIcon;
    TextView appName;
    View cellularUsageIcon;
    TextView cellularUsage;
    TextView wifiUsage;
    CheckBox wifiPerm;
    CheckBox cellularPerm;

    ViewHolder() {
        super();
    }
}
