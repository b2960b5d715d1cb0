/*
 * Picks its first screen from whether power master is enabled and from launch-intent extras. It
 * shows PowerSavingFragment when power master is disabled, AppStandbyFragment when started from
 * settings, and otherwise PowerMasterFragment, optionally with battery-care arguments.
 * updateHomeButton sets the title, background and up arrow from the same flags and the back stack.
 * onNavigateUp finishes at the root, first opening the function list unless started from settings.
 * onNewIntent repeats the selection for a reused activity, clearing the back stack before
 * replacing the fragment in R.id.container.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.entry.FragmentActivityBase;
import com.teltario.mobilemanager.entry.FunctionActivity;

public class PowerSaverSettings extends FragmentActivityBase {
    /**
     * Set from the launching intent in createFragment and onNewIntent. updateHomeButton and
     * onNavigateUp depend on it.
     */
    private boolean isStartFromSettings = false;

    // Opens the function list screen.
    private void openFunctionList() {
        Intent intent = new Intent(getApplicationContext(), FunctionActivity.class);
        startActivity(intent);
    }

    @Override
    public Fragment createFragment() {
        // On the disabled path isStartFromSettings keeps its value, so the launch extras have no
        // effect.
        if (!PowerSaverUtils.isPowerMasterEnabled(this)) {
            return new PowerSavingFragment();
        } else {
            Intent intent = getIntent();
            isStartFromSettings = intent.getBooleanExtra("is_start_from_settings", false);
            if (isStartFromSettings) {
                return new AppStandbyFragment();
            } else {
                // start_battery_care_tip is forwarded only when start_battery_care is true;
                // otherwise both extras are dropped and a plain PowerMasterFragment is used.
                boolean startBatteryCare = intent.getBooleanExtra("start_battery_care", false);
                if (startBatteryCare) {
                    Fragment fragment = new PowerMasterFragment();
                    Bundle arguments = new Bundle();
                    arguments.putBoolean("start_battery_care", true);
                    arguments.putBoolean("start_battery_care_tip",
                            intent.getBooleanExtra("start_battery_care_tip", false));
                    fragment.setArguments(arguments);
                    return fragment;
                } else {
                    return new PowerMasterFragment();
                }
            }
        }
    }

    @Override
    protected void updateHomeButton() {
        super.updateHomeButton();
        TextView title = (TextView)findViewById(R.id.center_title);
        Intent intent = getIntent();
        boolean isStartFromIntegration =
                intent.getBooleanExtra("ShowActionBar", false);
        ActionBar actionBar = getActionBar();
        // The disabled path uses the standard action bar title and always shows the up arrow;
        // center_title is left as it is.
        if (!PowerSaverUtils.isPowerMasterEnabled(this)) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.asus_power_saver));
        } else {
            boolean hasBackStack = (getFragmentManager().getBackStackEntryCount() > 0);
            title.setText(R.string.power_master);
            // At the root, unless started from settings, the ShowActionBar extra chooses between
            // two styles. With the extra, the screen gets an up arrow and an action bar title on
            // the app background. Without it, the action bar is blank and transparent and the
            // centered title shows instead.
            if (!hasBackStack && !isStartFromSettings) {
                actionBar.setDisplayHomeAsUpEnabled(isStartFromIntegration);
                if (isStartFromIntegration) {
                    actionBar.setTitle(R.string.power_master);
                    actionBar.setBackgroundDrawable(
                            new ColorDrawable(getResources().getColor(R.color.app_background)));
                } else {
                    actionBar.setTitle("");
                    actionBar.setBackgroundDrawable(new ColorDrawable(0));
                }
                title.setVisibility(isStartFromIntegration ? View.GONE : View.VISIBLE);
            } else {
                // Deeper in the back stack the up arrow is left as already set, and only a root
                // screen started from settings turns it on here.
                if (!hasBackStack && isStartFromSettings) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
                title.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onNavigateUp() {
        boolean hasBackStack = (getFragmentManager().getBackStackEntryCount() > 0);
        // With an empty back stack there is nothing to pop, so the activity closes; outside the
        // settings case, the function list is opened first so the user lands there.
        if (!hasBackStack) {
            if (!isStartFromSettings) {
                openFunctionList();
            }
            finish();
            return true;
        }
        return super.onNavigateUp();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With power master disabled, a new intent leaves the current fragment and
        // isStartFromSettings unchanged.
        if (!PowerSaverUtils.isPowerMasterEnabled(this)) {
            return;
        } else {
            isStartFromSettings = intent.getBooleanExtra("is_start_from_settings", false);
            if (isStartFromSettings) {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the new fragment
                // becomes the root and the up arrow and title logic sees an empty stack.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getFragmentManager().beginTransaction().replace(R.id.container, new AppStandbyFragment()).commit();
            } else {
                // With neither extra set, isStartFromSettings has already been reset to false, but
                // the current fragment and back stack are kept.
                boolean startBatteryCare = intent.getBooleanExtra("start_battery_care", false);
                if (startBatteryCare) {
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Fragment fragment = new PowerMasterFragment();
                    Bundle arguments = new Bundle();
                    arguments.putBoolean("start_battery_care", true);
                    arguments.putBoolean("start_battery_care_tip",
                            intent.getBooleanExtra("start_battery_care_tip", false));
                    fragment.setArguments(arguments);
                    getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
                }
            }
        }
    }
}
