/*
 * Consumes every touch it receives by returning true. It is attached to the mask panel, which is
 * shown while mobile data is off.
 */
package com.teltario.mobilemanager.firewall;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlockListener implements View.OnTouchListener {
    final DataRestrictFragment owner;

    TouchBlockListener(DataRestrictFragment frg) {
        owner = frg;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
