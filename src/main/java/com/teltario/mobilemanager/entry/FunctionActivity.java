/*
 * Hosts a single fragment chosen from the launching intent, and recolours the window behind it
 * depending on whether fragments are stacked.
 */
package com.teltario.mobilemanager.entry;

import android.app.Fragment;

import com.teltario.mobilemanager.FragmentActivity;
import com.teltario.mobilemanager.R;

public class FunctionActivity extends FragmentActivity {

    @Override
    public final Fragment createFragment() {
        // RequestPermission hands on the feature it asked for once its permissions are settled.
        String fragmentName = getIntent().getStringExtra("extra_fragment_name");
        // Instantiates by class name, so the extra must name a Fragment subclass; without the
        // extra, the entry screen is shown.
        if (fragmentName != null) {
            return Fragment.instantiate(this, fragmentName);
        }
        return new FunctionEntryFragment();
    }

    @Override
    protected final void updateHomeButton() {
        super.updateHomeButton();
        // The window shows the theme colour on the root screen and turns white once any fragment
        // is on the back stack.
        boolean hasStack = getFragmentManager().getBackStackEntryCount() > 0;
        if (!hasStack) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.theme_color));
        } else {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(android.R.color.white));
        }
    }
}
