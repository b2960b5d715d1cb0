/*
 * Base for list fragments that supply a title and accept a sort order and a time range from their
 * host.
 */
package com.teltario.mobilemanager.firewall;

import android.app.ListFragment;
import android.content.Context;

public abstract class UsageListFragment extends ListFragment {
    public abstract String getTitle(Context context);

    public abstract void setSortOrder(int order);

    public abstract void setRange(long start, long end);
}
