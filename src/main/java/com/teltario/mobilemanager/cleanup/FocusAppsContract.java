package com.teltario.mobilemanager.cleanup;

import android.net.Uri;

/**
 * The focus-app listener's table of apps and the time each was last opened. Rows hold the package
 * name under "package"; the listener itself fills in the time.
 */
public final class FocusAppsContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.teltario.focusapplistener.OpenedTimeAppInfoProvider/focusAppInfo");

    private FocusAppsContract() {
    }
}
