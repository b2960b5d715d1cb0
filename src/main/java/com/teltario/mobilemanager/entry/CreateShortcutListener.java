/*
 * Handles a preference click by creating the boost shortcut through a static helper on the
 * settings fragment, then toasting a confirmation whose text fills the shortcut-created string
 * with another string resource.
 */
package com.teltario.mobilemanager.entry;

import android.app.Activity;
import android.content.res.Resources;
import android.preference.Preference;
import android.widget.Toast;

import com.teltario.mobilemanager.R;

final class CreateShortcutListener implements Preference.OnPreferenceClickListener {
    final FunctionSettingsFragment owner;
    final Activity activity;
    final Resources resources;

    CreateShortcutListener(FunctionSettingsFragment owner,
            Activity activity, Resources resources) {
        this.owner = owner;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FunctionSettingsFragment.createBoostShortcut(this.activity);

        Toast.makeText(this.activity,
                this.resources.getString(
                        R.string.auto_start_notification_create_shortcut_content,
                        this.resources.getString(R.string.save_power)),
                Toast.LENGTH_SHORT)
                .show();
        return true;
    }
}
