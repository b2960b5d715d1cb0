/*
 * Hosts BoostFragment with the "cardSelectAll" argument set to true, shows an up arrow and
 * finishes the activity when up is pressed.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;

import com.teltario.mobilemanager.FragmentActivity;
import com.teltario.mobilemanager.optimize.BoostFragment;

public class SystemOptimizeBoostActivity extends FragmentActivity {

    @Override
    public Fragment createFragment() {
        final BoostFragment fragment = new BoostFragment();
        final Bundle args = new Bundle();
        // The fragment reads this from its arguments, so it must be set before the fragment is
        // returned.
        args.putBoolean("cardSelectAll", true);
        fragment.setArguments(args);
        return fragment;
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
