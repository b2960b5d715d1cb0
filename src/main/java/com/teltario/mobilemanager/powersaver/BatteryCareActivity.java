/*
 * Hosts a BatteryCareFragment with the Up arrow always enabled. Up finishes the activity while the
 * fragment back stack is empty and otherwise hands the step to the superclass, which handles any
 * pushed fragments first.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.ActionBar;
import android.app.Fragment;

import com.teltario.mobilemanager.FragmentActivity;


public class BatteryCareActivity extends FragmentActivity {
    @Override
    protected void updateHomeButton() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public Fragment createFragment() {
        return new BatteryCareFragment();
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
