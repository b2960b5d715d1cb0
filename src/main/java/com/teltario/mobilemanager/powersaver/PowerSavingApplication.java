/*
 * When the process starts, passes the application context to Resolution.Init before any activity,
 * service or receiver is created.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.Application;

import com.teltario.mobilemanager.powersaver.resolution.Resolution;

public class PowerSavingApplication extends Application {

	public PowerSavingApplication() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Resolution.Init(getApplicationContext());
	}
}
