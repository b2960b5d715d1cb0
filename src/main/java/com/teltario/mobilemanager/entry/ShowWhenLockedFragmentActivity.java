package com.teltario.mobilemanager.entry;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import android.app.Fragment;

import com.teltario.mobilemanager.FragmentActivity;

import java.util.List;

public class ShowWhenLockedFragmentActivity extends FragmentActivity {
    private static final String TAG = ShowWhenLockedFragmentActivity.class.getSimpleName();

    /**
     * Assigned in onCreate before addLockScreenFlags first writes to it.
     */
    private SharedPreferences prefs;

    // only MemoryCleaner, AutoStart, Optimize feature can be shown in lockScreen
    private boolean isLockScreenEntry() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (null != data
                    && "function".equals(data.getHost())
                    && "mobilemanager".equals(data.getScheme())) {
                List<String> paths = data.getPathSegments();
                // Needs at least two segments with "entry" first. Example: /entry/Optimize gives
                // true, and /entry/PrivacyScanning gives false.
                if (null != paths && paths.size() > 1 && paths.get(0).equals("entry")) {
                    String feature = paths.get(1);
                    switch (feature) {
                        case "MemoryCleaner":
                        case "AutoStart":
                        case "Optimize":
                            return true;
                        default:
                            return false;
                    }
                }
            }
        }
        return false;
    }

    private void addLockScreenFlags() {
        KeyguardManager km = getSystemService(KeyguardManager.class);
        // The keyguard check comes first, so the intent is parsed only while the device is locked.
        // The flags are only ever added here, never cleared.
        if (km.isKeyguardLocked() && isLockScreenEntry()) {
            Log.d(TAG, "add window flags: FLAG_SHOW_WHEN_LOCKED | FLAG_DISMISS_KEYGUARD");

            // Wall-clock milliseconds; apply() writes the preference asynchronously.
            long onAddFlagTime = System.currentTimeMillis();
            prefs.edit().putLong("onAddFlagTime", onAddFlagTime).apply();

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    @Override
    public Fragment createFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before addLockScreenFlags, which writes the timestamp through prefs.
        prefs = getSharedPreferences("fragment_base", MODE_PRIVATE);

        addLockScreenFlags();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Save the new intent
        setIntent(intent);

        // Runs after setIntent, so isLockScreenEntry reads the new intent's URI rather than the
        // one that started the activity.
        addLockScreenFlags();
    }
}
