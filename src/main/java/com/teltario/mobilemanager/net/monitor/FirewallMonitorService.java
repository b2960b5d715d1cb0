/*
 * Posts a notification when a bound client reports that an app's network access was blocked, and
 * handles that notification's buttons. The binder callback finds which interfaces are blocked for
 * the uid, asks UidNotificationFilter whether to show anything, then posts a notice keyed by uid.
 * Each button starts this service again with request_action 1 (stop notices for that uid, kept in
 * shared preferences) or 2 (unblock the interfaces named by the restriction type). onStartCommand
 * applies the choice and cancels the notice. Module 1 is read as mobile data and module 0 as
 * Wi-Fi, matching the notice texts chosen.
 */
package com.teltario.mobilemanager.net.monitor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.firewall.NetworkManager;

import java.util.HashSet;
import java.util.Set;

public class FirewallMonitorService extends Service {
    private class FirewallBinder extends IFirewallMonitor.FirewallMonitorStub {
        private final Context appContext;

        public FirewallBinder(Context context) {
            appContext = context.getApplicationContext();
        }

        @Override
        public void onAppBlocked(int uid, String packageName) {
            // Restriction type: 0 for both blocked (also when neither is), 1 for only module 1, 2
            // for only module 0. Example: {1} gives 1, {0} gives 2, {0,1} gives 0.
            int type = 0;
            Set<Integer> moduleSet = new HashSet<>(NetworkManager.getInstance(appContext).getBlockedInterfaces(uid));
            if (moduleSet != null) {
                boolean rejectMobile = moduleSet.contains(Integer.valueOf(1));
                boolean rejectWifi = moduleSet.contains(Integer.valueOf(0));
                if (rejectMobile) {
                    type = rejectWifi ? 0 : 1;
                } else if (rejectWifi) {
                    type = 2;
                }
            }
            if (UidNotificationFilter.getInstance(appContext).shouldShowNotification(uid, packageName)) {
                FirewallMonitorService.showRestrictNotice(FirewallMonitorService.this, appContext, uid, packageName, type);
            }
        }
    }

    static void showRestrictNotice(FirewallMonitorService service, Context context, int uid, String packageName, int restrictType) {
        service.showRestrictNotification(context, uid, packageName, restrictType);
    }

    /**
     * Process-wide singleton that decides whether a block notice may be shown and remembers the
     * uids the user opted out of. The opted-out set is loaded from the "net" preferences once,
     * then kept in memory and rewritten on each change.
     */
    public static class UidNotificationFilter {
        private final SharedPreferences prefs;
        private final Set<Integer> notShownUids = new HashSet<>();
        private static UidNotificationFilter instance = null;
        private final ConnectivityManager connectivityManager;

        /**
         * Only the context passed to the first getInstance call is used; later calls get the same
         * instance.
         */
        private UidNotificationFilter(Context context) {
            prefs = context.getSharedPreferences("net",
                            Context.MODE_PRIVATE);
            // cache it for later use
            connectivityManager = context.getSystemService(
                            ConnectivityManager.class);
            // init from shared preferences
            Set<String> shownUidStrings = prefs.getStringSet("not_shown_uids",
                            new HashSet<>());
            // Uids are stored as strings because SharedPreferences holds string sets only; entries
            // that fail to parse are dropped.
            for (String shownUidString : shownUidStrings) {
                try {
                    notShownUids.add(Integer.parseInt(shownUidString));
                } catch (NumberFormatException e) {
                    // ignored, no operation
                }
            }
        }

        public static synchronized UidNotificationFilter getInstance(Context context) {
            if (instance == null) {
                instance = new UidNotificationFilter(context);
            }
            return instance;
        }

        /**
         * True only when there is an active network that reports internet capability; a missing
         * ConnectivityManager, network or capabilities gives false.
         */
        private boolean hasInternetCapableNetwork() {
            if (connectivityManager != null) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    if (networkCapabilities != null &&
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public synchronized void setUidNotShown(int uid, boolean set) {
            // Returns without a preferences write when the uid already has the requested state.
            if (set == notShownUids.contains(uid)) {
                return;
            }
            if (set) {
                notShownUids.add(uid);
            } else {
                notShownUids.remove(uid);
            }
            SharedPreferences.Editor edit = prefs.edit();
            // A fresh set is written each time rather than changing the set read from preferences,
            // which must not be modified in place.
            Set<String> serializedSet = new HashSet<>();
            for (int midUid : notShownUids) {
                serializedSet.add(String.valueOf(midUid));
            }
            edit.putStringSet("not_shown_uids", serializedSet);
            edit.apply();
        }

        public synchronized boolean shouldShowNotification(int uid, String pkgName) {
            // A notice shows only for a uid that has not opted out, while an internet-capable
            // network is active, and never for this app's own package.
            return !notShownUids.contains(uid) && hasInternetCapableNetwork() && !"com.teltario.mobilemanager".equals(pkgName);
        }
    }

    private int makeRequestCode(int uid, int action) {
        // Keeps PendingIntents separate per uid and action: uid 10123 with action 2 gives
        // 10123002, and action 0 is the content intent.
        return (uid * 1000) + action;
    }

    private Notification.Action buildListenerAction(Context context, int icon, CharSequence title, int actionType, int uid, String packageName, int restrictType) {
        Intent actionIntent = new Intent(context, getClass());
        actionIntent.putExtra("uid", uid);
        actionIntent.putExtra("packagename", packageName);
        actionIntent.putExtra("type", restrictType);
        // tells onStartCommand which action was chosen
        actionIntent.putExtra("request_action", actionType);
        // The request code separates the two buttons; FLAG_UPDATE_CURRENT puts the latest extras
        // into an existing intent, and FLAG_ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getService(
                        context,
                        makeRequestCode(uid, actionType),
                        actionIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        return new Notification.Action.Builder(icon, title, pendingIntent).build();
    }

    private void showRestrictNotification(Context context, int uid, String packageName, int restrictType) {
        NotificationManager notificationManager = context.getSystemService(
                        NotificationManager.class);
        // The channel id is the localized title string, so it follows the current locale.
        String channelId = getString(R.string.firewall_title);
        NotificationChannel channel = new NotificationChannel(channelId,
                        getString(R.string.firewall_title), NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(getString(R.string.firewall_title));
        channel.enableLights(true);
        // Creating a channel that already exists is allowed, so this runs for every notice.
        notificationManager.createNotificationChannel(channel);
        Notification.Action dontShowAction = buildListenerAction(context, R.drawable.asus_ic_mobile_data, getText(R.string.net_warning_action_dont_show_again), 1, uid, packageName, restrictType);
        Notification.Action liftAction = buildListenerAction(context, R.drawable.asus_ic_mobile_data, getText(R.string.net_warning_action_lift), 2, uid, packageName, restrictType);
        Intent appSettingsIntent = new Intent();
        appSettingsIntent.setAction(Intent.ACTION_VIEW);
        appSettingsIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        appSettingsIntent.setData(Uri.parse("mobilemanager://function/entry/FirewallAppSettings"));
        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appSettingsIntent.putExtra("uid", uid);
        appSettingsIntent.putExtra("packagename", packageName);
        appSettingsIntent.putExtra("type", restrictType);
        // FLAG_CANCEL_CURRENT replaces any earlier content intent for the same uid.
        PendingIntent appSettingsPendingIntent = PendingIntent.getActivity(context, makeRequestCode(uid, 0), appSettingsIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        CharSequence appLabel = null;
        try {
            PackageInfo packageInfo = ApplicationsPool.getInstance(context).getPackageInfo(packageName);
            if (packageInfo != null) {
                appLabel = packageInfo.applicationInfo.loadLabel(context.getPackageManager());
            }
        } catch (Exception e) {
            Log.w("FirewallMonitorService", "Get label of " + packageName + " failed, msg: " + e.getMessage());
        }
        // If the app label cannot be loaded, no notice is posted at all.
        if (appLabel != null) {
            // Type 0, and any value other than 1 or 2, uses the "both" text.
            String restrictNotice = getString(R.string.net_warning_restrict_both, appLabel);
            if (restrictType == 1) {
                restrictNotice = getString(R.string.net_warning_restrict_only_mobile, appLabel);
            } else if (restrictType == 2) {
                restrictNotice = getString(R.string.net_warning_restrict_only_wifi, appLabel);
            }
            Notification.Builder builder = new Notification.Builder(
                            context, channelId
            ).addAction(
                            dontShowAction
            ).addAction(
                            liftAction
            ).setAutoCancel(true).setContentTitle(
                            getString(R.string.net_warning_title)
            ).setContentIntent(appSettingsPendingIntent).setContentText(
                            restrictNotice
            ).setSmallIcon(R.mipmap.app_adaptive_icon).setStyle(
                            new Notification.BigTextStyle().bigText(restrictNotice)
            );
            Notification notification = builder.build();
            // Posting again with the same id then updates the notice without alerting a second
            // time.
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            // The uid is the notification id, which is how onStartCommand and the listener below
            // cancel it.
            notificationManager.notify(uid, notification);
            // A listener is registered each time a notice is shown; it cancels whichever
            // notification id NetworkManager passes to it.
            NetworkManager.getInstance(
                            context
            ).registerUidListener(
                            notificationId -> notificationManager.cancel(notificationId)
            );
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, with the application context.
        return new FirewallBinder(getApplicationContext()).asBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Intents without request_action read as 0 and change nothing.
            int requestAction = intent.getIntExtra("request_action", 0);
            int reqUid = intent.getIntExtra("uid", 0);
            int reqRestrictType = intent.getIntExtra("type", 0);
            Context context = getApplicationContext();
            if (requestAction != 0) {
                if (requestAction == 1) {
                    UidNotificationFilter
                        .getInstance(context)
                        .setUidNotShown(reqUid, true);
                } else if (requestAction == 2) {
                    NetworkManager fm = NetworkManager.getInstance(context);
                    // Mirrors the types from onAppBlocked: 0 unblocks both modules, 1 only module
                    // 1, 2 only module 0.
                    if (reqRestrictType == 0) {
                        fm.setBlockedModule(reqUid, 1, false);
                        fm.setBlockedModule(reqUid, 0, false);
                    } else if (reqRestrictType == 1) {
                        fm.setBlockedModule(reqUid, 1, false);
                    } else if (reqRestrictType == 2) {
                        fm.setBlockedModule(reqUid, 0, false);
                    }
                }
                // cancel notice
                NotificationManager notificationManager = getSystemService(
                                NotificationManager.class);
                // Cancels by uid, the same id used in notify.
                notificationManager.cancel(reqUid);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
