package com.teltario.mobilemanager.boost;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Animates the rows that a boost removes from the running-apps list, one at a time.
 */
public class BoostItemAnimator extends DefaultItemAnimator {
    public BoostItemAnimator() {
        setRemoveDuration(250);
        setMoveDuration(250);
    }
}
