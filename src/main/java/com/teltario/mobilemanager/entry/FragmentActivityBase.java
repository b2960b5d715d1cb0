/*
 * Base activity with no fragment of its own. On creation and on every new intent, it shows its
 * window over the lock screen when the device is locked and the intent is a deep link to the
 * Optimize or AutoStart entry. Each time the flags are added, the current time is stored in the
 * fragment_base preferences under onAddFlagTime.
 */
package com.teltario.mobilemanager.entry;

import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.teltario.mobilemanager.FragmentActivity;

import java.util.List;

public class FragmentActivityBase extends FragmentActivity {

    private final static String TAG = FragmentActivityBase.class.getSimpleName();

    @Override
    public Fragment createFragment() {
        return null;
    }

    private SharedPreferences prefs;

    private boolean checkPermissionOnBackStack() {
        Intent intent = getIntent();
        if (intent == null)
            return false;
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null && "function".equals(uri.getHost())
                    && "mobilemanager".equals(uri.getScheme())) {
                List<String> paths = uri.getPathSegments();
                if (paths != null && !paths.isEmpty() && paths.get(0).equals("entry")
                        && paths.size() > 1) {
                    String page = paths.get(1);
                    switch (page) {
                        case "Optimize":
                        case "AutoStart":
                            return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs must be set before hideKeyboard runs, because it writes to it.
        prefs = getSharedPreferences("fragment_base", MODE_PRIVATE);
        hideKeyboard();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so the lock screen check reads the newly delivered intent.
        setIntent(intent);
        hideKeyboard();
    }

    // Shows this activity over the lock screen for the deep-link entries that allow it
    private void hideKeyboard() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.isKeyguardLocked() && checkPermissionOnBackStack()) {
            Log.d(TAG, "add window flags: FLAG_SHOW_WHEN_LOCKED | FLAG_DISMISS_KEYGUARD");
            long currentTime = System.currentTimeMillis();
            prefs.edit().putLong("onAddFlagTime", currentTime).apply();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }
}
