/*
 * Hosts TriggerLevelFragment with an up arrow; pressing up finishes this activity.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.ActionBar;
import android.app.Fragment;

import com.teltario.mobilemanager.FragmentActivity;

public class TriggerLevelActivity extends FragmentActivity {

    @Override
    public Fragment createFragment() {
        return new TriggerLevelFragment();
    }

    @Override
    protected void updateHomeButton() {
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onNavigateUp() {
        finish();
        return true;
    }
}
