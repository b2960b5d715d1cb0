/*
 * Shows NetworkControlFragment inside the shared FragmentActivity, with no transition animation
 * when the screen pauses, and sets up the action bar's up button and title.
 */
package com.teltario.mobilemanager.net;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;

import com.teltario.mobilemanager.FragmentActivity;
import com.teltario.mobilemanager.firewall.NetworkControlFragment;

public class NetworkControlActivity extends FragmentActivity {
    @Override
    protected void onPause(){
        super.onPause();
        overridePendingTransition(0, 0);
    }
    @Override
    public final Fragment createFragment() {
        return new NetworkControlFragment();
    }

    @Override
    protected final void updateHomeButton() {
        ActionBar bar = getActionBar();
        bar.setDisplayHomeAsUpEnabled(true);

        FragmentManager manager = getFragmentManager();
        boolean show_home_as_up = manager.getBackStackEntryCount() > 0;

        // The activity title is restored only when the fragment back stack is empty; the up button
        // is enabled either way.
        if(!show_home_as_up){
            bar.setTitle(getTitle());
        }
    }

}
