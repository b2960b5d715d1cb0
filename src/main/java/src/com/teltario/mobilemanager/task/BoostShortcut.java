/*
 * A shortcut activity that starts a memory boost in a separate package. onCreate checks that the
 * package is installed and enabled, and otherwise shows a toast and closes. When the check passes,
 * it binds to that package's service. Once connected, it calls boost() once, unbinds and finishes.
 * If the bind fails, it shows the toast instead.
 */
package com.teltario.mobilemanager.task;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.teltario.mobilemanager.BoostCallback;
import com.teltario.mobilemanager.BoostService;
import com.teltario.mobilemanager.R;

public class BoostShortcut extends Activity {
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the raw binder into the BoostService interface, so boost() becomes a call into
            // the other process.
            final BoostService boost = BoostService.Stub.asInterface(service);
            try {
                new BoostCallback.Stub() {

                    @Override
                    public void onProgress(long cleaned) throws RemoteException {
                    }
                };
                boost.boost();
            } catch (Exception e) {
                // ignore failures of the remote call
            }
            // Unbinding and finishing happen whether boost() succeeds or throws, so the activity
            // never stays open after connecting.
            unbindService(serviceConnection);
            BoostShortcut.this.finish();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    };

    /**
     * Puts the memory-cleaner name into the disabled-app message. finish closes the activity,
     * because it has nothing to show.
     */
    private void showDisabledToast() {
        Resources res = getResources();
        Toast.makeText(
                this,
                res.getString(R.string.disabled_app_toast,
                        res.getString(R.string.memory_cleaner)), Toast.LENGTH_SHORT).show();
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
            // Throws NameNotFoundException when the package is not installed, and that is treated
            // as disabled.
            mm = pm.getPackageInfo("com.teltario.taskwidget", 0);
        } catch (Exception e) {
            Log.w("BoostShortcut", "Get mobilemanager version failed, err: " + e.getMessage());
            disabled = true;
        }

        // An installed package whose application is switched off is also treated as disabled.
        if (disabled || (mm != null && !mm.applicationInfo.enabled)) {
            showDisabledToast();
            return;
        }

        Intent boost = new Intent();
        boost.setComponent(new ComponentName("com.teltario.taskwidget",
                "com.teltario.quickclean.BoostServer"));
        // BIND_AUTO_CREATE starts the service if needed. When bindService returns true, the
        // activity stays open until onServiceConnected finishes it.
        if (!bindService(boost, serviceConnection, BIND_AUTO_CREATE)) {
            showDisabledToast();
        }
    }
}
