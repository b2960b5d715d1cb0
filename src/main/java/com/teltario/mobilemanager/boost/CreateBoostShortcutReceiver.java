/*
 * Registers a single receiver, on the application context and not exported, for the
 * create-shortcut broadcast. On each broadcast it tells every registered listener, then shows a
 * short toast naming the memory cleaner and cancels it after one second.
 */
package com.teltario.mobilemanager.boost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.Toast;

import com.teltario.mobilemanager.R;

import java.util.ArrayList;
import java.util.List;

public class CreateBoostShortcutReceiver extends BroadcastReceiver {

    /**
     * Only one instance exists; register returns early once it is set, so the receiver is
     * registered at most once per process.
     */
    private static CreateBoostShortcutReceiver instance;
    private Context appContext;

    public interface Listener {

        /**
         * Called if shortcut is requested to be create.
         *
         * This callback will be called in the main thread.
         */
        void onShortcutRequested();
    }

    private List<Listener> listeners = new ArrayList<Listener>();

    private CreateBoostShortcutReceiver(Context context) {
        // The application context is kept so the registration outlives whatever activity or
        // service called register.
        this.appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction("asus.intent.action.CREATE_BOOST_SHORTCUT");
        appContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void register(Context context) {
        if (instance != null)
            return;
        instance = new CreateBoostShortcutReceiver(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Listeners are called under the list's lock, so a listener must not add or remove
        // listeners from inside the callback.
        synchronized (listeners) {
            for (Listener l: listeners) {
                l.onShortcutRequested();
            }
        }
        Resources res = context.getResources();
        final Toast toast = Toast.makeText(context,
                res.getString(R.string.auto_start_notification_create_shortcut_content,
                res.getString(R.string.memory_cleaner)),
                Toast.LENGTH_SHORT);
        toast.show();
        // The Handler uses the looper of the thread running onReceive, and the cancel after 1000
        // ms cuts the toast shorter than LENGTH_SHORT.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                toast.cancel();
            }
        }, 1000);
    }
}
