/*
 * Holds one row's views, found once when the row is inflated and kept as the view's tag so
 * UsageAdapter can reuse them.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class UsageViewHolder {
    ImageView appIcon;
    TextView appName;
    TextView bgUsageText;
    View bgUsageView;
    View dividerView;
    TextView fgUsageText;
    View fgUsageView;
    TextView titleText;
    View titleContainer;
    TextView usageText;
    View usageContainer;
}
