package com.teltario.mobilemanager.entry;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.teltario.mobilemanager.R;

import java.util.List;

import com.teltario.mobilemanager.cleanup.CleanupFragment;

public class FeatureActivity extends ShowWhenLockedFragmentActivity {
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // Clears the whole back stack before replacing, so the new fragment becomes the root and
        // back then finishes the activity.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.content_frame, fragment).commit();
    }


    @Override
    public boolean handleBackPress() {
        // With an empty back stack, back closes the activity instead of delegating.
        if (!(getSupportFragmentManager().getBackStackEntryCount() > 0)) {
            finish();
            return true;
        }
        return super.handleBackPress();
    }


    @Override
    protected void updateHomeAsUp() {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // The up affordance is shown only while fragments are on the back stack.
            actionBar.setDisplayHomeAsUpEnabled((getSupportFragmentManager().getBackStackEntryCount() > 0));
        }
    }

    @Override
    public Fragment R() {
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
