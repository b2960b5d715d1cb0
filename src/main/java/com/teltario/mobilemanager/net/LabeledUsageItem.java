/*
 * Usage item that carries only a display name and passes null to NetUsageItem.
 */
package com.teltario.mobilemanager.net;

import android.content.Context;

public class LabeledUsageItem extends NetUsageItem {
	private String name;
	public LabeledUsageItem(Context context, String name) {
		super(context, null);
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
