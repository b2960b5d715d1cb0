/*
 * Caches one ignore-list row's child views so IgnoreListAdapter looks them up only when the row is
 * inflated.
 */
package com.teltario.mobilemanager.firewall;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class IgnoreListViewHolder {
    TextView appName;
    ImageView appIcon;
    CheckBox ignoreCheck;
    TextView cellularUsage;
    TextView wifiUsage;

    IgnoreListViewHolder() {
    }
}
