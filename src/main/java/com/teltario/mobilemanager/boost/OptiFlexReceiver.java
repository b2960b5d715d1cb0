/*
 * Listens for the OPTIFLEX_BOOST broadcast and passes the UIDs in its "OptiFlexBoostUid" extra to
 * a new BoostController to boost. Other actions, a null intent and a missing extra are ignored.
 */
package com.teltario.mobilemanager.boost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OptiFlexReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("asus.intent.action.OPTIFLEX_BOOST".equals(action)) {
            int[] uids = intent.getIntArrayExtra("OptiFlexBoostUid");
            if (uids != null) {
                BoostController boostController = new BoostController(context);
                boostController.boostUids(uids);
            }
        }
    }
}
