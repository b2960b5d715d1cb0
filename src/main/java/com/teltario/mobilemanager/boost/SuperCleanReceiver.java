/*
 * Reacts to the USE_SUPER_CLEAN broadcast only while BoostController reports background clean
 * enabled. A broadcast flagged boostFromRecentApp starts SuperBoostService as a foreground
 * service; any other runs a non-smart clean with no callback. startClean is also a static entry
 * point that posts a CleanTasks.CleanTask to the main thread.
 */
package com.teltario.mobilemanager.boost;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.teltario.mobilemanager.Initializer;

public class SuperCleanReceiver extends BroadcastReceiver {

    public static void startClean(Context context, boolean isSmartClean,
            CleanTasks.CleanListener.CleanCallback cleanCallback) {
        // Posting to a Handler on the main looper runs the task later on the main thread. So
        // startClean returns before the clean starts, whichever thread calls it.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new CleanTasks.CleanTask(context, Initializer.getInstance(), isSmartClean, cleanCallback));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Read before the action check; it is false when the extra is absent.
        boolean fromRecentAppBoost = intent.getBooleanExtra("boostFromRecentApp", false);
        if ("asus.intent.action.USE_SUPER_CLEAN".equals(action)) {
            BoostController boostController = new BoostController(context);
            if (boostController.isBackgroundCleanEnabled()) {
                if (fromRecentAppBoost) {
                    Intent startIntent = new Intent();
                    startIntent.setComponent(new ComponentName(context, SuperBoostService.class));
                    context.startForegroundService(startIntent);
                } else {
                    startClean(context, false, null);
                }
            }
        }
    }
}
