/*
 * Shows AutoStartFragment with its cardSelectAll argument set to true, displays an up arrow, and
 * closes itself when up is pressed instead of opening a parent screen.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;

import com.teltario.mobilemanager.FragmentActivity;
import com.teltario.mobilemanager.optimize.AutoStartFragment;

public class SystemOptimizeAutoStartActivity extends FragmentActivity {
    @Override
    public Fragment createFragment() {
        Fragment fragment = new AutoStartFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("cardSelectAll", true);
        // The arguments are attached before the fragment is returned, so they are in place before
        // the fragment is added.
        fragment.setArguments(arguments);
        return fragment;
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
