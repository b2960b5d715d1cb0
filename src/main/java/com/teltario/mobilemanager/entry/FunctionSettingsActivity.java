/*
 * Hosts an EntryFragment and stores each newly delivered intent with setIntent, so later getIntent
 * calls return the latest intent rather than the one that started the activity.
 */
package com.teltario.mobilemanager.entry;

import android.app.Fragment;
import android.content.Intent;

import com.teltario.mobilemanager.FragmentActivity;

public class FunctionSettingsActivity extends FragmentActivity {

    private static final String TAG = FunctionSettingsActivity.class.getSimpleName();

    @Override
    public Fragment createFragment() {
        return new EntryFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
