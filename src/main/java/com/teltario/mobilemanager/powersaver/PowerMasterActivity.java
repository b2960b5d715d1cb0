package com.teltario.mobilemanager.powersaver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.entry.ShowWhenLockedFragmentActivity;

import java.util.List;

import com.teltario.mobilemanager.autostart.AutoStartFragment;



public class PowerMasterActivity extends ShowWhenLockedFragmentActivity {
    /**
     * Set only from a showBackKey query parameter and kept across later intents that omit it. It
     * stays false until one is seen.
     */
    private boolean showBackKey;

    @Override
    protected void updateHomeButton() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The arrow shows when the URI asked for it or when fragments are on the back stack.
            // For example, showBackKey=false with one pushed entry still shows it.
            actionBar.setDisplayHomeAsUpEnabled(showBackKey
                    || getFragmentManager().getBackStackEntryCount() > 0);
        }
    }

    @Override
    public Fragment createFragment() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            Fragment fragment = parseUriToFragment(data);
            if (fragment != null) {
                return fragment;
            }
        }

        return new PowerMasterFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            Fragment fragment = parseUriToFragment(data);
            if (fragment != null) {
                showFragment(fragment);
            }
        }
    }

    private Fragment parseUriToFragment(Uri uri) {
        // The buttons are reset before any URI check, so even a null or rejected URI leaves both
        // hidden with no text or listener. findViewById returns null when the layout lacks them,
        // hence the null checks.
        Button primaryBtn = findViewById(R.id.primaryBb);
        Button secondaryBtn = findViewById(R.id.secondaryBb);

        if (primaryBtn != null) {
            primaryBtn.setText(null);
            primaryBtn.setOnClickListener(null);
            primaryBtn.setVisibility(View.GONE);
        }

        if (secondaryBtn != null) {
            secondaryBtn.setText(null);
            secondaryBtn.setOnClickListener(null);
            secondaryBtn.setVisibility(View.GONE);
        }

        if (uri == null) {
            return null;
        }

        if (!"powermaster".equals(uri.getHost())
                || !"mobilemanager".equals(uri.getScheme())) {
            return null;
        }

        // Boolean.parseBoolean yields true only for "true" in any letter case, so showBackKey=1
        // sets the flag to false. The flag is recorded even when the path then turns out to be
        // empty.
        String showBackKeyStr = uri.getQueryParameter("showBackKey");
        if (showBackKeyStr != null) {
            showBackKey = Boolean.parseBoolean(showBackKeyStr);
        }

        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments == null || pathSegments.size() <= 0) {
            return null;
        }

        // Several targets share a fragment. SteadyCharging and BatteryCare both give
        // BatteryCareFragment, and BatteryDrainingPage and BatteryDrainingReport both give
        // PowerOptimizeFragment.
        String target = pathSegments.get(0);
        switch (target) {
            case "SteadyCharging":
                return new BatteryCareFragment();
            case "BatteryDrainingPage":
                return new PowerOptimizeFragment();
            case "AutoStart":
                return new AutoStartFragment();
            case "BatteryCare": {
                String showTipStr = uri.getQueryParameter("showTip");
                Fragment fragment = new BatteryCareFragment();
                // The tip argument is set only when the query has it; otherwise the fragment
                // gets no arguments.
                if (showTipStr != null) {
                    Bundle args = new Bundle();
                    args.putBoolean("start_battery_care_tip", Boolean.parseBoolean(showTipStr));
                    fragment.setArguments(args);
                }
                return fragment;
            }
            case "SwitchByBatteryLevel":
                return new TriggerLevelFragment();
            case "SwitchBySchedule":
                return new PowerSaverSchedulerFragment();
            case "SystemModes":
                return new ListAllModesFragment();
            case "ScheduledCharging":
                return new ScheduledChargingFragment();
            case "BatteryDrainingReport":
                return new PowerOptimizeFragment();
        }

        // An unknown target makes the caller fall back to PowerMasterFragment, or leave the current
        // screen when a new intent arrives.
        return null;
    }

    private void showFragment(Fragment fragment) {
        // Clear the back stack before showing the new fragment.
        FragmentManager fragmentManager = getFragmentManager();
        // Pops every back-stack entry, and the replace below is not pushed, so the count drops to
        // zero. Up then finishes the activity, and updateHomeButton's result depends on
        // showBackKey alone.
        fragmentManager.popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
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
