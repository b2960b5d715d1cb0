package com.teltario.mobilemanager.boost;

/**
 * Told by BoostDashBoard when its boosting sequence has ended.
 */
public interface BoostListener {
    void onBoostFinished();
}
