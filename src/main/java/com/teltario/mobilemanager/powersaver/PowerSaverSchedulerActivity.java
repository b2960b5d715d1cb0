/*
 * Hosts a PowerSaverSchedulerFragment and shows an up arrow in the action bar; pressing up simply
 * finishes the activity, returning to whatever screen started it.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.ActionBar;
import android.app.Fragment;

import com.teltario.mobilemanager.FragmentActivity;

public class PowerSaverSchedulerActivity extends FragmentActivity {

    @Override
    public Fragment createFragment() {
        return new PowerSaverSchedulerFragment();
    }

    @Override
    protected void updateHomeButton() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onNavigateUp() {
        finish();
        return true;
    }
}
