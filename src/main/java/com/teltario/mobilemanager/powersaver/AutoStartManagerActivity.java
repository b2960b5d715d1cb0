package com.teltario.mobilemanager.powersaver;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.teltario.mobilemanager.FragmentActivity;

import autostart.AutoStartFragment;

/**
 * Shows the auto-start list; Up finishes the activity once no fragments are stacked.
 */
public class AutoStartManagerActivity extends FragmentActivity {
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public Fragment createFragment() {
        return new AutoStartFragment();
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
