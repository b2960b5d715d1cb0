/*
 * Holds a user's display name for usage lists, using a "removed user" string when the UserInfo is
 * null; the id then stays -1.
 */
package com.teltario.mobilemanager.net;

import android.content.Context;
import android.content.pm.UserInfo;

import com.teltario.mobilemanager.R;

public class UserNetData extends AppNetData {
    private String mUserName;
    private int mUserId = -1;

    public UserNetData(Context context, UserInfo info) {
        super(context, null);
        if (info == null) {
            mUserName = context.getString(R.string.net_usage_removed_user);
        } else {
            mUserName = info.name;
            mUserId = info.id;
        }
    }

    public String getUserName() {
        return mUserName;
    }
}
