/*
 * Usage entry for a device user, holding the user's name and id.
 */
package com.teltario.mobilemanager.firewall;

import android.content.Context;
import android.content.pm.UserInfo;

import com.teltario.mobilemanager.R;

public final class UserUsageEntry extends AppUsage {
    private String userName;
    private int mUserId;
    public UserUsageEntry(Context context, UserInfo user) {
        super(context, null);
        mUserId = -1;
        // A null user means a user that no longer exists: the name comes from the removed-user
        // string and the id stays -1.
        if(user == null)
            userName = context.getString(R.string.net_usage_removed_user);
        else {
            userName = user.name;
            mUserId = user.id;
        }
    }

    public final String getUserName() {
        return userName;
    }
}
