/*
 * Hosts the auto-start screen: createFragment builds an AutoStartFragment whose show_short_tip
 * argument mirrors the launching intent's showNotice extra, and the window is shown over a locked
 * keyguard on creation and on every new intent. On each resume, the intent_source extra picks an
 * action on the auto_start preferences. Value 1 resets the notification counter and cancels
 * notification 0. Value 2 opens AutoStartSettings once, clearing enable_clear_memory_lock and
 * setting enable_clear_memory_tip for that settings screen.
 */
package com.teltario.mobilemanager.autostart;

import android.app.Fragment;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.teltario.mobilemanager.FragmentActivity;
import com.teltario.mobilemanager.R;

public class AutoStartActivity extends FragmentActivity {

    /**
     * The show-when-locked and dismiss-keyguard flags are added only while the keyguard is locked,
     * so an unlocked launch leaves the window flags unchanged.
     */
    private void showOverKeyguard() {
        KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.isKeyguardLocked()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    @Override
    public final Fragment createFragment() {
        // A missing extra reads as false, so the short tip stays off unless the caller asks for
        // it.
        final boolean showNotice = getIntent().getBooleanExtra("showNotice", false);
        final Fragment fragment = new AutoStartFragment();
        final Bundle args = new Bundle();
        args.putBoolean("show_short_tip", showNotice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View decorView = getWindow().getDecorView();
        decorView.setBackgroundColor(getResources().getColor(android.R.color.white));
        showOverKeyguard();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent matters because onResume runs after onNewIntent and reads
        // intent_source through getIntent(); without this it would act on the old intent again.
        setIntent(intent);
        showOverKeyguard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        final NotificationManager nm = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        final int intentSource = getIntent().getIntExtra(
                "intent_source", 0);
        final SharedPreferences sp = getSharedPreferences(
                "auto_start", MODE_PRIVATE);
        if (intentSource == 1) {
            final SharedPreferences.Editor editor = sp.edit();
            editor.putInt("notification_count", 0);
            editor.commit();
            nm.cancel(0);
        } else if (intentSource == 2) {
            // The lock defaults to true, so the first resume with source 2 opens settings;
            // clearing the lock makes later ones do nothing, and the tip flag makes
            // AutoStartSettings.onCreate schedule the list measurement.
            if (sp.getBoolean("enable_clear_memory_lock", true)) {
                final SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("enable_clear_memory_lock", false);
                editor.putBoolean("enable_clear_memory_tip", true);
                editor.commit();
                final Fragment fragment = new AutoStartSettings();
                // The transaction goes on the back stack, so Back returns to the AutoStartFragment
                // in R.id.container.
                getFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
            }
        }
    }
}
