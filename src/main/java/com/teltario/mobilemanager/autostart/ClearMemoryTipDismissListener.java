/*
 * Dismisses the settings screen's clear-memory tip and turns it off for good. It then shows the
 * start tip once, which AutoStartFragment.onResume held back while this tip was enabled, reusing
 * the same editor to clear that tip's flag.
 */
package com.teltario.mobilemanager.autostart;

import android.content.SharedPreferences;
import android.view.View;

final class ClearMemoryTipDismissListener implements
		View.OnClickListener {
	final AutoStartSettings settings;
	final SharedPreferences prefs;

	ClearMemoryTipDismissListener(AutoStartSettings settings,
			SharedPreferences sharedPreferences) {
		this.settings = settings;
		prefs = sharedPreferences;
	}

	@Override
	public final void onClick(View view) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("enable_clear_memory_tip", false);
		editor.commit();
		this.settings.transparentTipDialog.dismiss();
		if (prefs.getBoolean("show_start_tip", true)) {
			AutoStartFragment.showStartTip(this.settings.getActivity());
			editor.putBoolean("show_start_tip", false);
			editor.commit();
		}
	}
}
