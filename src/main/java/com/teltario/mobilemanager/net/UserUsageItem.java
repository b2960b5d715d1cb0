/*
 * Usage item that carries a user's name. A null UserInfo gives the removed-user string and leaves
 * userId at -1.
 */
package com.teltario.mobilemanager.net;

import android.content.Context;
import android.content.pm.UserInfo;

import com.teltario.mobilemanager.R;

public class UserUsageItem extends NetUsageItem {
	private String userName;
	private int userId = -1;
	public UserUsageItem(Context context, UserInfo userInfo) {
		super(context, null);
		
		if (userInfo == null) {
			userName = context.getString(R.string.net_usage_removed_user);
		}
		else {
			userName = userInfo.name;
			userId = userInfo.id;
		}
	}
	
	public String getName() {
		return userName;
	}
}
