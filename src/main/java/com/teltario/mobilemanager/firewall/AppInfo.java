/*
 * Holds one app's package name, label, icon, APK file and mounted flag.
 */
package com.teltario.mobilemanager.firewall;

import android.graphics.drawable.Drawable;

import java.io.File;

public final class AppInfo {
	File apkFile;
	Drawable icon;
	boolean mounted;
	String label;
	String packageName;
}
