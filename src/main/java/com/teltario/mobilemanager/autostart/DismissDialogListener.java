/*
 * Dialog button listener that closes the dialog whichever button was clicked, leaving the settings
 * screen untouched.
 */
package com.teltario.mobilemanager.autostart;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final AutoStartSettings settings;

	DismissDialogListener(AutoStartSettings autoStartSettings) {
		this.settings = autoStartSettings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
