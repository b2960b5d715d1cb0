/*
 * Resets auto-start state: run() sets the auto-run app op of every package the service reports
 * back to mode 0, AppOpsManager.MODE_ALLOWED. It then resets the settings' preferences,
 * re-initialises auto-start defaults for preloaded and downloaded apps, and asks the service to
 * reboot the device. If the service call throws a RemoteException, the task reposts itself on the
 * handler after five seconds and shows a progress dialog, which a later successful run dismisses.
 */
package com.teltario.mobilemanager.autostart;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.AppOpsVariables;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;

import java.util.List;

final class AutoStartResetTask implements Runnable {
	final AutoStartSettings settings;
	final Handler handler;
	ProgressDialog progressDialog;

	AutoStartResetTask(AutoStartSettings autoStartSettings, Handler handler) {
		this.settings = autoStartSettings;
		this.handler = handler;
		this.progressDialog = null;
	}

	@Override
	public final void run() {
		Activity activity = this.settings.getActivity();
		IMobileManager service = ((MobileManagerApplication) activity
				.getApplication()).getService();
		try {
			List<AppOpsManager.PackageOps> packageOpsList = service
					.getPackagesForOps(new int[] { AppOpsVariables.OP_AUTO_RUN });
			// A null list skips the per-package loop but still goes on to the local reset.
			if (packageOpsList != null) {
				for (AppOpsManager.PackageOps pkgOp : packageOpsList) {
					service.setAppOpMode(AppOpsVariables.OP_AUTO_RUN,
							pkgOp.getUid(), pkgOp.getPackageName(), 0);
				}
			}
		} catch (RemoteException e) {
			// Retry later while showing progress
			this.handler.postDelayed(this, 5000L);
			// This progress dialog stays up until the delayed retry completes the whole reset.
			this.progressDialog = ProgressDialog.show(activity, "", activity
					.getText(R.string.restoring));
			return;
		}
		// Runs only after the ops were reset, so local state matches the service.
		AutoStartSettings.resetPreferences(this.settings);
		Initializer.initPreloadedAppsAutoStart(activity, false);
		Initializer.initDownloadedAppsAutoStart(activity, false);
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
		}
		// Monkey test runs stop before the reboot, and a failed reboot is only logged.
		if (ActivityManager.isUserAMonkey()) {
			Log.i("AutoStartSettings", "User is monkey, skip reboot device");
			return;
		}
		try {
			service.reboot("Reset auto start state");
			return;
		} catch (RemoteException e) {
			Log.w("AutoStartSettings",
					"Reboot failed, msg:" + e.getMessage());
		}
	}
}
