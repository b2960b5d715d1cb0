package com.teltario.mobilemanager.entry;

import android.content.Intent;
import android.net.Uri;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;

import com.teltario.mobilemanager.R;

import java.util.List;

import com.teltario.mobilemanager.cleanup.CleanupFragment;


public class FeatureWithBackKeyActivity extends ShowWhenLockedFragmentActivity {
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        // Clearing the stack makes the new CleanupFragment the root, so the next Back with no
        // entries finishes the activity.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.container, fragment).commit();
    }


    @Override
    public void onBackPressed() {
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

            // Unlike FeatureActivity, the Up arrow is shown whatever the back stack depth.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public Fragment createFragment() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (null != data
                    && "feature_with_back_key".equals(data.getHost())
                    && "mobile_manager".equals(data.getScheme())) {
                List<String> paths = data.getPathSegments();
                if (null != paths && paths.size() > 0 && "Cleanup".equals(paths.get(0))) {
                    return new CleanupFragment();
                }
            }
        }
        // Unlike FeatureActivity, this never returns null: every other intent gets the function
        // entry screen.
        return new FunctionEntryFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-matching new intent leaves the current screen unchanged; no FunctionEntryFragment
        // is created here.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (null != data
                    && "feature_with_back_key".equals(data.getHost())
                    && "mobile_manager".equals(data.getScheme())) {
                List<String> paths = data.getPathSegments();
                if (null != paths && paths.size() > 0 && "Cleanup".equals(paths.get(0))) {
                    showFragment(new CleanupFragment());
                }
            }
        }
    }
}
