/*
 * Counts enabled notification listener components by reading a secure setting whose value is a
 * colon-separated list. The static initializer builds one ListenerInfo that supplies the setting
 * key. getEnabledListenerCount ignores its PackageManager argument and passes that shared info to
 * countEnabledListeners.
 */
package com.teltario.mobilemanager.privacy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class NotificationListenerCounter {
    private static final String TAG = "c";
    private static final ListenerInfo listenerInfo;

    static {
        // Built once when the class loads, so every count reads the same setting key.
        listenerInfo = buildListenerInfo();
    }

    public static int getEnabledListenerCount(PackageManager packageManager, Context context) {
        return countEnabledListeners(listenerInfo, context);
    }

    public static int countEnabledListeners(ListenerInfo lInfo, Context context) {
        // The setting holds a colon-separated list of enabled listener components.
        String enabledServerList = Settings.Secure.getString(context.getContentResolver(), lInfo.settingKey);
        if (enabledServerList != null && !"".equals(enabledServerList)) {
            // A value such as "p/.A:q/.B" splits into 2 entries. A trailing colon adds no entry,
            // because split drops trailing empty strings.
            return enabledServerList.split(":").length;
        }
        return 0;
    }

    private static ListenerInfo buildListenerInfo() {
        ListenerInfo info = new ListenerInfo();
        info.packageName = TAG;
        info.settingKey = "enabled_notification_listeners";
        info.serviceClass = "android.service.notification.NotificationListenerService";
        info.permission = "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE";
        info.label = "notification listener";
        return info;
    }

    /**
     * Of these fields, only settingKey is read by the counting code.
     */
    protected static class ListenerInfo {
        String label;
        String packageName;
        String permission;
        String serviceClass;
        String settingKey;

        protected ListenerInfo() {
        }
    }
}
