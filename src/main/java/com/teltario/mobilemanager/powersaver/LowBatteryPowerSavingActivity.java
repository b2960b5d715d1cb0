/*
 * Hosts a TriggerLevelFragment with the Up arrow always enabled. Up finishes the activity while
 * the fragment back stack is empty and otherwise hands the step to the superclass.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.ActionBar;
import android.app.Fragment;

import com.teltario.mobilemanager.FragmentActivity;


public class LowBatteryPowerSavingActivity extends FragmentActivity {
    @Override
    protected void updateHomeButton() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public Fragment createFragment() {
        return new TriggerLevelFragment();
    }

    @Override
    public boolean onNavigateUp() {
        boolean hasBackStack = getFragmentManager().getBackStackEntryCount() > 0;
        if (!hasBackStack) {
            finish();
            return true;
        }
        return super.onNavigateUp();
    }

}
