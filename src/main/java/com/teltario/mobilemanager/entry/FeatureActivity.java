package com.teltario.mobilemanager.entry;

import android.content.Intent;
import android.net.Uri;

import android.os.Bundle;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;

import com.teltario.mobilemanager.R;

import java.util.List;

import com.teltario.mobilemanager.autostart.AutoStartFragment;
import com.teltario.mobilemanager.boost.BoosterFragment;
import com.teltario.mobilemanager.cleanup.CleanupFragment;
import com.teltario.mobilemanager.firewall.NetworkUsageFragment;
import com.teltario.mobilemanager.net.DataRestrictSettings;
import com.teltario.mobilemanager.net.FirewallAppSettings;
import com.teltario.mobilemanager.net.NetworkControl;
import com.teltario.mobilemanager.optimize.SystemOptimizeFragment;
import com.teltario.mobilemanager.privacy.PrivacyScanningFragment;

public class FeatureActivity extends ShowWhenLockedFragmentActivity {
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        // Pops every back stack entry before replacing, so the new fragment becomes the root. The
        // count drops to zero, and Back then finishes the activity.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.container, fragment).commit();
    }


    @Override
    public void onBackPressed() {
        // With nothing on the back stack there is no fragment to return to, so Back closes the
        // activity instead of running the default handling.
        if (!(getFragmentManager().getBackStackEntryCount() > 0)) {
            finish();
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void updateHomeButton() {
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            // The Up arrow is shown only while at least one back stack entry exists.
            actionBar.setDisplayHomeAsUpEnabled((getFragmentManager().getBackStackEntryCount() > 0));
        }
    }

    /**
     * mobilemanager://function/entry/Name[/netId[/today]]: the screen that Name gives, or null.
     */
    private Fragment createEntryFragment(Uri data) {
        List<String> paths = data.getPathSegments();
        if (paths.size() < 2 || !"entry".equals(paths.get(0))) {
            return null;
        }
        Bundle args = new Bundle();
        Fragment fragment;
        String name = paths.get(1);
        // Uses startsWith, so any name beginning with CleanupFragment matches; every other name
        // must match exactly.
        if (name.startsWith("CleanupFragment")) {
            fragment = new CleanupFragment();
        } else if ("MemoryCleaner".equals(name)) {
            fragment = new BoosterFragment();
            args.putBoolean("boost_first", true);
        } else if ("AutoStart".equals(name)) {
            fragment = new AutoStartFragment();
        } else if ("Optimize".equals(name)) {
            fragment = new SystemOptimizeFragment();
        } else if ("PrivacyScanning".equals(name)) {
            fragment = new PrivacyScanningFragment();
        } else if ("NetworkControl".equals(name)) {
            fragment = new NetworkControl();
        } else if ("DataRestrictSettings".equals(name)) {
            fragment = new DataRestrictSettings();
        } else if ("NetworkUsageFragment".equals(name)) {
            fragment = new NetworkUsageFragment();
            // contains searches every segment, so "today" anywhere in the path sets key_cycle to
            // 0.
            if (paths.contains("today")) {
                args.putInt("key_cycle", 0);
            }
        } else if ("FirewallAppSettings".equals(name)) {
            fragment = new FirewallAppSettings();
            // uid falls back to -1, and pkg_name to null, when the intent lacks those extras.
            // During onNewIntent, super has already called setIntent, so getIntent() here returns
            // the new intent.
            args.putInt("uid", getIntent().getIntExtra("uid", -1));
            args.putString("pkg_name", getIntent().getStringExtra("packagename"));
        } else {
            return null;
        }
        // Example: for .../NetworkUsageFragment/3/today, net_id is 3. For
        // .../NetworkUsageFragment/today, the third segment fails to parse and net_id is left
        // unset.
        if (paths.size() > 2) {
            try {
                args.putInt("net_id", Integer.parseInt(paths.get(2)));
            } catch (NumberFormatException e) {
                // The third segment is not a net id; net_id stays unset.
            }
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Fragment createFragment() {
        Intent intent = getIntent();
        // Returns null for any other action, host or scheme, and for a function link whose name
        // createEntryFragment does not recognise.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (null != data && "function".equals(data.getHost()) && "mobilemanager".equals(data.getScheme())) {
                return createEntryFragment(data);
            }
            if (null != data
                    && "feature".equals(data.getHost())
                    && "mobile_manager".equals(data.getScheme())) {
                List<String> paths = data.getPathSegments();
                // Only the first segment is checked, so /Cleanup followed by further segments also
                // matches.
                if (null != paths && paths.size() > 0 && "Cleanup".equals(paths.get(0))) {
                    return new CleanupFragment();
                }
            }
        }
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A matching new intent replaces the current content with a fresh fragment that it names; other
        // intents are ignored.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            // A non-matching or unrecognised function link yields null and leaves the current
            // screen in place.
            Fragment entry = null != data && "function".equals(data.getHost())
                    && "mobilemanager".equals(data.getScheme()) ? createEntryFragment(data) : null;
            if (entry != null) {
                showFragment(entry);
            }
            if (null != data
                    && "feature".equals(data.getHost())
                    && "mobile_manager".equals(data.getScheme())) {
                List<String> paths = data.getPathSegments();
                if (null != paths && paths.size() > 0 && "Cleanup".equals(paths.get(0))) {
                    showFragment(new CleanupFragment());
                }
            }
        }
    }
}
