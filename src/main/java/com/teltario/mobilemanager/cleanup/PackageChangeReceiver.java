/*
 * Forwards app install and app removal broadcasts to UpdateFocusAppListenerService, keeping the
 * same action and data; any other action is ignored.
 */
package com.teltario.mobilemanager.cleanup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if(Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            Intent listenerService = new Intent(context, UpdateFocusAppListenerService.class);
            listenerService.setAction(Intent.ACTION_PACKAGE_ADDED);
            // The package broadcast's data URI names the affected package, so copying it lets the
            // service act on that one app.
            listenerService.setData(intent.getData());
            context.startService(listenerService);
        }
        if(Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            Intent listenerService = new Intent(context, UpdateFocusAppListenerService.class);
            listenerService.setAction(Intent.ACTION_PACKAGE_REMOVED);
            listenerService.setData(intent.getData());
            context.startService(listenerService);
        }
    }
}
