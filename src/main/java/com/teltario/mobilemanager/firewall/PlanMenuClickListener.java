/*
 * Menu click handler that holds a SIM slot id and opens that slot's plan screen through
 * showNetDetail, returning true so the click counts as handled.
 */
package com.teltario.mobilemanager.firewall;

import android.view.MenuItem;

final class PlanMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final Integer planId;
    final NetworkControlFragment fragment;

    PlanMenuClickListener(NetworkControlFragment fragment, Integer planId) {
        this.fragment = fragment;
        this.planId = planId;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        this.fragment.showNetDetail(this.planId);
        return true;
    }
}
