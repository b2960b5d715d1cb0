/*
 * Hosts an AutoStartFragment with the Up arrow always enabled. When Up is pressed and the fragment
 * back stack is empty, the activity finishes. Otherwise the step is left to the superclass, so
 * pushed fragments are handled there first.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.ActionBar;
import android.app.Fragment;

import com.teltario.mobilemanager.FragmentActivity;

import com.teltario.mobilemanager.autostart.AutoStartFragment;

public class AutoStartManagerActivity extends FragmentActivity {
    @Override
    protected void updateHomeButton() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public Fragment createFragment() {
        return new AutoStartFragment();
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
