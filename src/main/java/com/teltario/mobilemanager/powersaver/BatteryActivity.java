package com.teltario.mobilemanager.powersaver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.entry.ShowWhenLockedFragmentActivity;

import util.DrawableUtils;

import java.util.List;

import com.teltario.mobilemanager.autostart.AutoStartFragment;


public class BatteryActivity extends ShowWhenLockedFragmentActivity {
    @Override
    protected void updateHomeButton() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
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

        return new ListAllModesFragment();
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

    /**
     * Returns null for a null URI, a scheme other than mobile_manager, a host other than battery,
     * an empty path, or an unknown first segment. Otherwise it returns a new fragment on each
     * call. BatteryDrainingReport and BatteryDrainingStopMethods both map to
     * PowerOptimizeFragment.
     */
    private Fragment parseUriToFragment(Uri uri) {
        if (uri == null) {
            return null;
        }

        if (!"battery".equals(uri.getHost())
                || !"mobile_manager".equals(uri.getScheme())) {
            return null;
        }

        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments == null || pathSegments.size() <= 0) {
            return null;
        }

        String target = pathSegments.get(0);
        Bundle args = null;
        switch (target) {
            case "SystemModes":
                return new ListAllModesFragment();
            case "SystemModeSettings":
                // Without a second segment, CustomModeSettingsFragment opens with no arguments.
                if (pathSegments.size() > 1) {
                    args = new Bundle();
                    // Map the second path segment to its system mode id.
                    switch (pathSegments.get(1)) {
                        case "UltraDurable":
                            args.putInt("sys_mode", 11);
                            break;
                        case "Durable":
                            // Durable is mapped only when DrawableUtils.isSupported returns false.
                            // When it returns true, the bundle stays empty but is still attached.
                            // The same holds for any second segment not listed here, so
                            // battery/SystemModeSettings/Foo gives a fragment with an empty
                            // argument Bundle.
                            if (!DrawableUtils.isSupported(this)) {
                                args.putInt("sys_mode", 10);
                            }
                            break;
                        case "XModePlus":
                            args.putInt("sys_mode", 13);
                            break;
                        case "XMode":
                            args.putInt("sys_mode", 5);
                            break;
                    }
                }

                Fragment fragment = new CustomModeSettingsFragment();
                if (args != null) {
                    fragment.setArguments(args);
                }
                return fragment;
            case "AutoStart":
                return new AutoStartFragment();
            case "SwitchByBatteryLevel":
                return new TriggerLevelFragment();
            case "SwitchBySchedule":
                return new PowerSaverSchedulerFragment();
            case "BatteryCare":
                return new BatteryCareFragment();
            case "ScheduledCharging":
                return new ScheduledChargingFragment();
            case "BatteryDrainingReport":
                return new PowerOptimizeFragment();
            case "BatteryDrainingStopMethods":
                return new PowerOptimizeFragment();
        }

        return null;
    }

    private void showFragment(Fragment fragment) {
        // Clear the back stack before showing the new fragment.
        FragmentManager fragmentManager = getFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and the replace below is not
        // added to the back stack. Afterwards the count is zero, so Up finishes the activity.
        fragmentManager.popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public boolean onNavigateUp() {
        // Zero entries means the root fragment is showing, so Up closes the activity. When entries
        // exist, the superclass handles it.
        boolean hasBackStack = getFragmentManager().getBackStackEntryCount() > 0;
        if (!hasBackStack) {
            finish();
            return true;
        }
        return super.onNavigateUp();
    }
}
