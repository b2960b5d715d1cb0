package com.teltario.mobilemanager.powersaver;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.teltario.mobilemanager.FragmentActivity;

import battery.SwitchByBatteryLevelFragment;

/**
 * Shows the switch-by-battery-level settings; Up finishes the activity once the back stack is
 * empty.
 */
public class LowBatteryPowerSavingActivity extends FragmentActivity {
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public Fragment createFragment() {
        return new SwitchByBatteryLevelFragment();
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
