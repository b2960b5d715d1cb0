/*
 * Hosts BackgroundAppFragment under the battery-usage title with an up arrow; pressing up finishes
 * this activity rather than navigating to a parent.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.ActionBar;
import android.app.Fragment;

import com.teltario.mobilemanager.FragmentActivity;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.optimize.BackgroundAppFragment;

public class SystemOptimizeBatteryAppActivity extends FragmentActivity {

    @Override
    public Fragment createFragment() {
        return new BackgroundAppFragment();
    }

    @Override
    protected void updateHomeButton() {
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.optimize_battery_usage);
    }

    @Override
    public boolean onNavigateUp() {
        finish();
        return true;
    }
}
