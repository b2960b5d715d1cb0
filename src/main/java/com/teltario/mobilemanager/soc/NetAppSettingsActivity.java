/*
 * Opens the per-app network usage screen for the package named in the launching intent.
 * createFragment resolves that package's uid, picks a SIM number and a billing-cycle window, and
 * packs them into the arguments of an AppNetworkUsageFragment. A separate showAdvancedSettings
 * flag is restored from saved state or read from the intent. When it is set, back and up simply
 * finish the activity, and onResume shows the up arrow.
 */
package com.teltario.mobilemanager.soc;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.NetworkPolicy;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import com.teltario.mobilemanager.FragmentActivity;
import com.teltario.mobilemanager.net.AppNetworkUsageFragment;
import com.teltario.mobilemanager.net.NetworkManager;

public class NetAppSettingsActivity extends FragmentActivity {
    public boolean showAdvancedSettings = false;

    @Override
    public Fragment createFragment() {
        Intent intent = getIntent();
        String pkgName = intent.getStringExtra("pkg");
        Bundle arguments = new Bundle();

        arguments.putString("pkg_name", pkgName);
        // When the intent has no "net_usage" extra, -1.0f is stored, which marks cloud usage as
        // absent.
        arguments.putFloat("cloud_net_usage", intent.getFloatExtra("net_usage", -1.0f));

        //get package info
        PackageInfo info;
        int[] uids;
        // If the lookup fails, for example for an unknown or null package name, the activity
        // finishes and an empty Fragment is returned so the caller still gets a non-null result.
        try {
            info = getPackageManager().getPackageInfo(pkgName, 0);
            arguments.putInt("uid", info.applicationInfo.uid);
            uids = new int[] { info.applicationInfo.uid };
            arguments.putIntArray("uids", uids);
        } catch (Exception e) {
            Log.w("NetAppSettings", "Get package info failed, err: " + e.getMessage());
            finish();
            return new Fragment();
        }

        //get network template
        NetworkManager manager = NetworkManager.getInstance(this);
        NetworkTemplate template = NetworkManager.getDefaultMobileTemplate(this);
        // netId starts at 1 and becomes 2 only in DSDS mode, when the default mobile template's
        // subscriber equals the subscriber for slot index 1. A null template subscriber keeps the
        // value at 1.
        int netId = 1;

        if (NetworkManager.isDsdsMode()) {
            String subscriberId =
                    NetworkManager.getSubscriberIdBySubId(this,
                            NetworkManager.getSubIdForSlot(this, 1));
            String templateId = template.getSubscriberId();
            if (templateId != null && templateId.equals(subscriberId)) {
                netId = 2;
            }
        }

        arguments.putInt("net_id", netId);

        long cycleStart;
        long cycleEnd;
        NetworkPolicy policy = manager.getPolicy(template);

        // With a policy, the window is the current billing cycle: the first boundary after now +
        // 1, and the boundary just before that one.
        if (policy != null) {
            cycleEnd = NetworkManager.getNextCycleBoundary(System.currentTimeMillis() + 1,
                    policy);
            cycleStart = NetworkManager.getLastCycleBoundary(cycleEnd, policy);
        } else {
            // Without a policy, the window covers the last 28 days. For example, if now is T, then
            // end = T + 1 and start = T + 1 − 2,419,200,000 ms.
            cycleEnd = System.currentTimeMillis() + 1;
            cycleStart = cycleEnd - DateUtils.WEEK_IN_MILLIS * 4;
        }

        arguments.putLong("cycle_start", cycleStart);
        arguments.putLong("cycle_end", cycleEnd);

        Fragment fragment = new AppNetworkUsageFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onBackPressed() {
        // In advanced mode, back closes the screen outright instead of taking the default back
        // behaviour.
        if (showAdvancedSettings) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, so the flag survives the activity being
        // recreated.
        if (savedInstanceState != null) {
            showAdvancedSettings = savedInstanceState.getBoolean("showAdvancedSettings", false);
        } else {
            showAdvancedSettings = getIntent().getBooleanExtra("showAdvancedSettings", false);
        }
    }

    @Override
    public boolean onNavigateUp() {
        if (showAdvancedSettings) {
            finish();
            return true;
        }

        return super.onNavigateUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showAdvancedSettings) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisting the flag lets onCreate restore it after recreation.
        outState.putBoolean("showAdvancedSettings", showAdvancedSettings);
    }

    @Override
    protected void updateHomeButton() {
    }
}
