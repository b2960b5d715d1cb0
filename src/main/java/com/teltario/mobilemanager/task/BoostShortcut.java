/*
 * Launcher shortcut that starts a memory boost in a separate task-widget package and shows no
 * screen of its own. onCreate first looks that package up. If the lookup fails or the package's
 * application is disabled, showDisabledToast reports it and finishes. Otherwise it binds to the
 * package's BoostServer through serviceConnection, whose ShortcutServiceConnection callback runs
 * the boost, unbinds and finishes this activity.
 */
package com.teltario.mobilemanager.task;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.teltario.mobilemanager.R;

public class BoostShortcut extends Activity {
    ServiceConnection serviceConnection = new ShortcutServiceConnection(this);

    private void showDisabledToast() {
        Resources res = getResources();
        Toast.makeText(
                this,
                res.getString(R.string.disabled_app_toast,
                        res.getString(R.string.memory_cleaner)), Toast.LENGTH_SHORT).show();
        // The activity finishes right after the toast is queued, and the short toast stays on
        // screen after it closes.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check if the task widget package is enabled
        boolean disabled = false;
        PackageManager pm = this.getPackageManager();
        PackageInfo mm = null;
        try {
            // Any exception, including the package not being installed, is handled the same way as
            // a disabled package.
            mm = pm.getPackageInfo("com.teltario.taskwidget", 0);
        } catch (Exception e) {
            Log.w("BoostShortcut", "Get mobilemanager version failed, err: " + e.getMessage());
            disabled = true;
        }

        // Either a failed lookup or an application marked disabled shows the disabled message
        // instead of binding.
        if (disabled || (mm != null && !mm.applicationInfo.enabled)) {
            showDisabledToast();
            return;
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.teltario.taskwidget", "com.teltario.quickclean.BoostServer"));
        // The service is started if it is not already running; the activity itself shows nothing.
        if (!bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            // A false return means the service could not be bound, so the same disabled message is
            // shown.
            showDisabledToast();
        }
    }
}
