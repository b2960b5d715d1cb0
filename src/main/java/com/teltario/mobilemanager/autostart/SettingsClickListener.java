/*
 * Opens the settings screen's restore confirmation dialog when the preference is clicked, and
 * returns true to mark the click handled.
 */
package com.teltario.mobilemanager.autostart;

import android.preference.Preference;

final class SettingsClickListener implements
		Preference.OnPreferenceClickListener {
	final AutoStartSettings settings;

	SettingsClickListener(AutoStartSettings autoStartSettings) {
		this.settings = autoStartSettings;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		AutoStartSettings.showRestoreDialog(this.settings);
		return true;
	}
}
