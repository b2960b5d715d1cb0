/*
 * Runs one feature check as an invisible, untouchable activity once two application states have
 * both arrived. onConnected sets screenOn and onStateUpdated sets dataReady, and each passes its data
 * to the FeatureCheckerRegistry. Whichever of the two arrives second makes tryRun match the
 * launching intent's action against UPDATE_TYPES, run the checker at that index if it is
 * available, and finish. A five-second timeout finishes the activity anyway if both states never
 * arrive. Listeners are added in onCreate and removed in onDestroy.
 */
package com.teltario.mobilemanager.assistant;

import static com.teltario.mobilemanager.assistant.AssistantConstants.CONFIG_NAMES;
import static com.teltario.mobilemanager.assistant.AssistantConstants.DEBUG;
import static com.teltario.mobilemanager.assistant.AssistantConstants.TAG;
import static com.teltario.mobilemanager.assistant.AssistantConstants.UPDATE_TYPES;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication.PowerStateListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.powersaver.BatteryEvent;

public class AssistantActivity extends Activity implements ServiceListener, PowerStateListener {
    private static final String TAG = AssistantConstants.TAG;

    private MobileManagerApplication application;

    private FeatureCheckerRegistry checkers;

    /**
     * Both screenOn and dataReady must be true for tryRun to act, and onServiceDisconnected and onDisconnected
     * clear them. finishRequested makes sure finish is called at most once when both the timeout
     * and tryRun reach it.
     */
    private boolean screenOn, dataReady, finishRequested;

    /**
     * Returns the index of the matching entry in UPDATE_TYPES, or -1 when the intent, its action
     * or a match is missing. For example, an action equal to UPDATE_TYPES[2] returns 2, and that
     * selects the third checker and CONFIG_NAMES[2].
     */
    private int findActionIndex(Intent intent) {
        if (intent == null) return -1;
        final String action = intent.getAction();
        if (action == null) return -1;

        for (int i = 0; i < 7; i++) {
            if (UPDATE_TYPES[i].equals(action)) return i;
        }
        Log.d(TAG, "action not match, action=" + action);
        return -1;
    }

    private void setupWindow() {
        setContentView(R.layout.activity_transparent);
        // These flags let touches and focus go to the windows behind, so the transparent activity
        // never takes user input while it waits.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void bindApplication() {
        Context context = getApplicationContext().getApplicationContext();
        // Reset here so that finishOnce on this instance can call finish.
        finishRequested = false;
        application = (MobileManagerApplication) context;
        application.registerPowerStateListener(this);
        application.addListener(this);
        // Finish anyway if the required states never arrive.
        TimeoutHandler timeout = new TimeoutHandler(context.getMainLooper());
        // Message what 0 matches the only case in TimeoutHandler. If tryRun has already finished
        // the activity after 5000 ms, finishOnce ignores this message.
        timeout.sendMessageDelayed(Message.obtain(timeout, 0), 5000);
    }

    private void unbindApplication() {
        if (application != null) {
            application.unregisterPowerStateListener(this);
            application.removeListener(this);
        }
    }

    private class TimeoutHandler extends Handler {
        TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    finishOnce();
                    break;
            }
        }
    }

    private void finishOnce() {
        if (!finishRequested) finish();
        finishRequested = true;
    }

    /**
     * The three tables run in parallel and are indexed by the same value from findActionIndex, so
     * all must hold exactly 7 entries. Otherwise this throws IllegalStateException from inside the
     * listener callback that called tryRun.
     */
    private void checkConfig() {
        if (CONFIG_NAMES.length != 7) {
            throw new IllegalStateException("The length of CONFIG_NAMES should be 7, not " + CONFIG_NAMES.length);
        } else if (UPDATE_TYPES.length != 7) {
            throw new IllegalStateException("The length of UPDATE_TYPES should be 7, not " + UPDATE_TYPES.length);
        } else if (checkers.getCount() != 7) {
            throw new IllegalStateException("The length of featureCheckers should be 7, not " + checkers.getCount());
        }
    }

    private void tryRun() {
        if (screenOn && dataReady) {
            checkConfig();
            if (DEBUG) Log.d(TAG, "start google assistant...");
            int index = findActionIndex(getIntent());
            // The bounds check keeps the -1 "no match" result away from the arrays. A missing or
            // unavailable checker still reaches finishOnce below.
            if (index >= 0 && index < 7) {
                FeatureChecker checker = checkers.getCheckers()[index];
                if (checker != null && checker.isAvailable()) {
                    if (DEBUG) Log.d(TAG, "doing " + CONFIG_NAMES[index] +" ...");
                    checker.run();
                }
            }
            finishOnce();
            if (DEBUG) Log.d(TAG, "finish google assistant...");
        }
    }

    @Override
    public void onDisconnected() {
        dataReady = false;
        // Passing null clears the session the registry holds. onServiceDisconnected does the same for the ready
        // event.
        if (checkers != null) checkers.onPowerSession(null);
    }

    @Override
    public void onConnected(IMobileManager event) {
        screenOn = true;
        if (checkers != null) checkers.onReady(event);
        tryRun();
    }

    @Override
    public void onStateUpdated(BatteryEvent session) {
        dataReady = true;
        if (checkers != null) checkers.onPowerSession(session);
        tryRun();
    }

    @Override
    public void onServiceDisconnected() {
        screenOn = false;
        if (checkers != null) checkers.onReady(null);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The registry is created before bindApplication registers the listeners, so callbacks
        // find it in place.
        checkers = new FeatureCheckerRegistry(this);
        setupWindow();
        bindApplication();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listeners stops the application from calling a destroyed activity.
        unbindApplication();
    }
}
