/*
 * Routes taps on the today and this-month usage panels to showCycleDetail with cycle type 0 or 1;
 * any other view id is ignored.
 */
package com.teltario.mobilemanager.firewall;

import android.os.Bundle;
import android.view.View;

import com.teltario.mobilemanager.R;

final class PanelClickListener implements android.view.View.OnClickListener {
    final NetworkControlFragment fragment;

    PanelClickListener(NetworkControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Bundle args = new Bundle();
        // One listener instance is attached to both panels, so the view id picks the cycle.
        switch (v.getId()) {
            case R.id.todayPanel:
                this.fragment.showCycleDetail(0);
                break;
            case R.id.thisMonthPanel:
                this.fragment.showCycleDetail(1);
                break;
            default:
                break;
        }
    }
}
