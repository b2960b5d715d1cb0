/*
 * Handles boost button taps. It logs the tap and throttles repeats to one every 10 seconds. When
 * the service is bound, it starts a 2000 ms progress animator that drives the boost animation.
 */
package com.teltario.mobilemanager.entry;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics.TrackerId;

final class BoostClickListener implements View.OnClickListener {

    final FunctionEntryFragment fragment;
    /**
     * The last throttle toast, kept so that a new tap cancels it instead of stacking messages.
     */
    Toast toast;

    BoostClickListener(FunctionEntryFragment fragment) {
        this.fragment = fragment;
        this.toast = null;
    }

    public final void onClick(View v) {
        MobileManagerAnalytics.selectTracker(TrackerId.AUTO_START_MANAGER)
                .sendEvent("MobileManager/Action", "Boost", "BoostButton", 0L);

        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        long curr = System.currentTimeMillis();

        // Example: a tap at t starts a boost, a tap at t+4000 shows the toast, and a tap at
        // t+12000 starts another. The time is stamped before the service check, so a tap with no
        // bound service still opens a new 10-second window.
        if (curr - fragment.lastBoostTime > 10000) {
            fragment.lastBoostTime = curr;

            if (fragment.boostService != null) {
                try {
                    // The boost reports the memory freed through BoostServiceCallback. If this
                    // remote call throws, the catch skips creating and starting the animator.
                    fragment.boostService.startBoost(false);

                    // Progress runs from 0 to 100. BoostAnimatorListener prepares the boost view
                    // on start, and BoostProgressListener feeds it each value.
                    fragment.animator = ValueAnimator.ofInt(0, 100);
                    fragment.animator.setDuration(2000);
                    fragment.animator.addListener(new BoostAnimatorListener(fragment));
                    fragment.animator.addUpdateListener(new BoostProgressListener(fragment));
                    fragment.animator.start();
                } catch (Exception e) {
                    fragment.lastBoostTime = 0;
                    Log.w("BoostClickListener", "startBoost failed", e);
                }
            }
        } else {
            toast = Toast.makeText(fragment.getActivity(), R.string.system_optimized,
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
