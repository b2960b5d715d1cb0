package com.teltario.mobilemanager.entry;

import android.content.Intent;
import android.net.Uri;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;

import com.teltario.mobilemanager.R;

import java.util.List;

import com.teltario.mobilemanager.cleanup.CleanupFragment;

public class FeatureActivity extends ShowWhenLockedFragmentActivity {
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        // Clears the whole back stack before replacing, so the new fragment becomes the root and
        // back then finishes the activity.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.container, fragment).commit();
    }


    @Override
    public void onBackPressed() {
        // With an empty back stack, back closes the activity instead of delegating.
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
            // The up affordance is shown only while fragments are on the back stack.
            actionBar.setDisplayHomeAsUpEnabled((getFragmentManager().getBackStackEntryCount() > 0));
        }
    }

    @Override
    public Fragment createFragment() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (null != data
                    && "feature".equals(data.getHost())
                    && "mobile_manager".equals(data.getScheme())) {
                List<String> paths = data.getPathSegments();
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
        // A matching new intent replaces the current content with a fresh cleanup fragment; other
        // intents are ignored.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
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
