/*
 * Passes the clear-memory preference's new value to the settings as a boolean. Any value whose
 * text is not "true", ignoring case, counts as false, and returning true lets the preference store
 * the change.
 */
package com.teltario.mobilemanager.autostart;

import android.preference.Preference;

final class ClearMemoryToggleListener implements
		Preference.OnPreferenceChangeListener {
	final AutoStartSettings settings;

	ClearMemoryToggleListener(AutoStartSettings autoStartSettings) {
		this.settings = autoStartSettings;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object obj) {
		boolean state = Boolean.valueOf(obj.toString()).booleanValue();
		AutoStartSettings.setClearMemoryEnabled(this.settings, state);
		return true;
	}
}
