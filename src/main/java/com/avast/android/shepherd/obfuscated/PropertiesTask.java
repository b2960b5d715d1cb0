/*
 * Reads the system properties on a background thread, passes the resulting map to
 * Shepherd.access$3800, and only then sets Shepherd.propertiesLoaded, so a true flag means the map
 * has been handed over.
 */
package com.avast.android.shepherd.obfuscated;

import android.os.AsyncTask;
import android.os.Build;

class PropertiesTask extends AsyncTask<Void, Void, Void> {
    final Shepherd owner;

    PropertiesTask(Shepherd owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Shepherd.access$3800(SystemProperties2.readSystemProperties());
        Shepherd.propertiesLoaded = true;

        return null;
    }

    public void start() {
        // From API 11 on, the task goes to the thread pool so it need not wait behind other tasks
        // on the serial executor.
        if (Build.VERSION.SDK_INT >= 11) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            execute();
        }
    }
}
