/*
 * Forwards the notification preference's new value to the settings as a boolean, where only the
 * text "true", in any case, counts as on. Returning true lets the preference save the change.
 */
package com.teltario.mobilemanager.autostart;

import android.preference.Preference;

final class NotificationToggleListener implements
		Preference.OnPreferenceChangeListener {
	final AutoStartSettings settings;

	NotificationToggleListener(AutoStartSettings autoStartSettings) {
		this.settings = autoStartSettings;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object obj) {
		AutoStartSettings.setNotificationsEnabled(this.settings, Boolean.valueOf(
				obj.toString()).booleanValue());
		return true;
	}
}
