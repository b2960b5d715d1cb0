package com.teltario.mobilemanager.powersaver;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.teltario.mobilemanager.FragmentActivity;

import battery.SwitchByScheduleFragment;

/**
 * Shows the switch-by-schedule settings; Up finishes the activity once the back stack is empty.
 */
public class ScheduledPowerSavingActivity extends FragmentActivity {
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public Fragment createFragment() {
        return new SwitchByScheduleFragment();
    }

    @Override
    public boolean navigateUp() {
        boolean hasBackStack = getSupportFragmentManager().getBackStackEntryCount() > 0;
        if (!hasBackStack) {
            finish();
            return true;
        }
        return super.navigateUp();
    }

}
