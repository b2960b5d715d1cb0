/*
 * Confirm listener for the restore dialog: starts the restore task through the settings screen,
 * then closes the dialog.
 */
package com.teltario.mobilemanager.autostart;

import android.content.DialogInterface;

final class ResetConfirmListener implements
		DialogInterface.OnClickListener {
	final AutoStartSettings settings;

	ResetConfirmListener(AutoStartSettings autoStartSettings) {
		this.settings = autoStartSettings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AutoStartSettings.startRestoreTask(this.settings);
		dialog.dismiss();
	}
}
