/*
 * Handles the boost button. It logs an analytics event and refreshes the memory figures, then asks
 * the bound boost service to boost. It falls back to a local MemoryClearTask when there is no
 * service or the call throws.
 */
package com.teltario.mobilemanager.autostart;

import android.util.Log;
import android.view.View;

import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics.TrackerId;

final class BoostClickListener implements View.OnClickListener {
    final MemoryUsageFragment fragment;

    BoostClickListener(MemoryUsageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MobileManagerAnalytics analytics;
        analytics = fragment.analytics;
        analytics.selectTracker(TrackerId.AUTO_START_MANAGER)
                .sendEvent("AutoStartManager/Action", "Boost", "BoostButton", 0L);

        fragment.refreshMemoryInfo();
        // -1 marks the fallback case. A service result of 0 reports zero saved memory, and any
        // other result does nothing further here.
        long lastBoost = -1;
        if (fragment.boostService != null) {
            try {
                fragment.animateUsage(0, 5000);
                lastBoost = fragment.boostService.startBoost(false);
            } catch (Exception ex) {
                Log.w("MemoryUsagePage", "Boots failed, err: " + ex.getMessage());
                lastBoost = -1;
            }
        }

        if (lastBoost == -1) {
            fragment.animateUsage(0, 5000);
            new MemoryClearTask(fragment, (byte) 0).execute(new String[]{null});
        } else if (lastBoost == 0) {
            fragment.updateSavedMemory(0);
        }
    }
}
