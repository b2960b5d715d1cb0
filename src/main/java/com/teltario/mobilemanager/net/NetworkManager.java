/*
 * Manages per-subscriber mobile data settings and a per-app network firewall. Settings live as one
 * key/value row per subscriber in MobileManagerProvider, and limits and warnings go to a
 * NetworkPolicyEditor that setService builds from the IMobileManager service. Firewall state is held in
 * mBlockedModules (uid to blocked net ids): public calls change it at once and post messages to a
 * background handler, which waits in 500 ms steps for the service, then writes provider rows and
 * per-interface service rules. Leisure quotas are cached per subscriber, folded into the policy
 * limit by updateUsageLimit, and re-armed by exact alarms sent to Initializer.InitializerService.
 */
package com.teltario.mobilemanager.net;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.provider.MobileManagerProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NetworkManager {
    /**
     * What-codes for MessageHandler: 0 applies one uid/module rule, 1 reruns setFirewallEnabled
     * with a bundled flag, 2 applies a module-wide interface restriction through setInterfaceRestrict.
     */
    private static final int MESSAGE_SET_IFACES_RESTRICT = 2;
    private static final int MESSAGE_UPDATE_IFACES_RULES = 0;
    private static final int MESSAGE_UPDATE_FIREWALL = 1;
    private static final String TAG = "NetworkManager";
    /**
     * Intent actions for the leisure start and end alarms; both are delivered to
     * Initializer.InitializerService.
     */
    private static final String LEISURE_START = "leisure_time_start";
    private static final String LEISURE_END = "leisure_time_end";

    /**
     * Net ids that setUidModulesRule walks; getIfacesForNetId resolves 0 to the wlan0 interface
     * and 1 to the stored or fixed mobile interfaces.
     */
    public static final int[] MODULE_IDS = {
            0, 1 };

    /**
     * Name of the SharedPreferences file that holds the first-launch flag and the firewall
     * restrict toggles read by setFirewallEnabled.
     */
    private static final String INITIALIZED = "net";
    private static final String KEY_FIRST_LAUNCH = "firewall_first_launch";

    private static final String ANDROID_HARDWARE = "ro.hardware";
    private static final String QUALCOMM = "qcom";

    /**
     * Distinct request codes keep the two alarm PendingIntents apart, so arming the end alarm
     * never replaces the start alarm.
     */
    private static final int LEISURE_START_ALARM = 100;
    private static final int LEISURE_END_ALARM = 101;

    /**
     * Returned by getCycleDay when no NetworkPolicyEditor exists yet.
     */
    private static final int CYCLE_DAY_FOR_UNKNOWN = 0;

    private static final long ONE_DAY_MS = DateUtils.DAY_IN_MILLIS;
    /**
     * Fallback window of 28 days used for cycle and leisure sums when no policy matches the
     * template.
     */
    private static final long FOUR_WEEKS_MS = 4 * DateUtils.WEEK_IN_MILLIS;

    /**
     * Provider table of (APPUID, BLOCKED_INTERFACE) rows that persists mBlockedModules between
     * launches.
     */
    private static final Uri BLOCKED_IFACE_URI = MobileManagerProvider.firewallUri;

    /**
     * Result of getCycleRange in epoch ms; on the policy path end is the next cycle boundary, on
     * the fallback path end is the last millisecond of the day.
     */
    public static class CycleRange {
        public long start;
        public long end;
    }

    /**
     * Truncates the time to local midnight first, so every instant in one day maps to the same
     * boundary, then lets NetworkPolicyManager.computeLastCycleBoundary find the cycle start at or
     * before that midnight.
     */
    public static long getLastCycleBoundary(long currentTime, NetworkPolicy policy) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTime);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return com.teltario.mobilemanager.firewall.NetworkManager.computeLastCycleBoundary(cal.getTimeInMillis(), policy);
    }

    private MobileManagerApplication mApp;

    /**
     * Lazily created singleton; neither getInstance nor init is synchronized, so two first calls
     * on different threads could each build an instance.
     */
    private static NetworkManager sInstance = null;

    /**
     * Leisure settings per subscriber id, guarded by locking the map itself; loadLeisureInfo fills
     * misses from the provider, setLeisureInfo replaces entries, nothing removes them.
     */
    private Map<String, LeisureLimitInfo> mLeisureCache = new HashMap<String, LeisureLimitInfo>();
    private IMobileManager mService;
    /**
     * Null until setService receives a non-null service; while null, policy-related getters return
     * defaults and setters return early.
     */
    private NetworkPolicyEditor mPolicy;

    /**
     * uid to list of blocked net ids, guarded by locking the map itself; setUidBlocked changes it
     * on the caller's thread, and the startup load or restore rebuilds it on the handler thread.
     */
    private HashMap<Integer, List<Integer>> mBlockedModules = new HashMap<Integer, List<Integer>>();
    private Handler mHandler;

    /**
     * Shared scratch calendar with no lock of its own; getTimeOfDayMillis and isLeisureActive both
     * reuse it.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Returns base moved to hour:minute:00.000 of the same local day; for example a base at 15:40
     * with 22 and 0 gives 22:00 that day, and with 6 and 0 gives 06:00 that same day, earlier than
     * base.
     */
    private long getTimeOfDayMillis(long base, int hour, int minute) {
        mCalendar.setTimeInMillis(base);
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);

        return mCalendar.getTimeInMillis();
    }

    /**
     * One subscriber's leisure quota; a window whose end is not after its start wraps past
     * midnight, like the default 22:00 to 06:00.
     */
    public static class LeisureLimitInfo {
        public boolean enabled;
        public long limit;
        public int startHour;
        public int startMinute;
        public int endHour;
        public int endMinute;

        public LeisureLimitInfo() {
            // 500 * 1024 * 1024 = 524,288,000 bytes still fits in int before widening to long;
            // enabled stays false and both minutes stay 0.
            limit = 500 * 1024 * 1024;
            startHour = 22;
            endHour = 6;
        }

        public LeisureLimitInfo(LeisureLimitInfo s) {
            copyFrom(s);
        }

        /**
         * Copies all six fields; setLeisureInfo stores such a copy so later changes to the
         * caller's object do not reach the cache.
         */
        public void copyFrom(LeisureLimitInfo s) {
            enabled = s.enabled;
            limit = s.limit;
            startHour = s.startHour;
            startMinute = s.startMinute;
            endHour = s.endHour;
            endMinute = s.endMinute;
        }

        /**
         * Equal only when all six fields match; setLeisureInfo relies on this to skip rewriting
         * unchanged settings.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof LeisureLimitInfo)) {
                return false;
            }

            LeisureLimitInfo s = (LeisureLimitInfo) obj;
            return s.enabled == enabled && s.limit == limit
                    && s.startHour == startHour && s.startMinute == startMinute
                    && s.endHour == endHour && s.endMinute == endMinute;
        }

        @Override
        public String toString() {
            return "\n=== LeisureLimitInfo ===\n" +
                    "enabled:" + enabled + "\n" +
                    "limit:" + limit + "\n" +
                    "start time:[" + startHour +  ":" + startMinute +"]\n" +
                    "end time:[" + endHour +  ":" + endMinute +"]\n\n" +
                    "========================";
        }
    }

    /**
     * Hooks app-change events, starts the handler thread, then queues the one-time load of
     * firewall state onto that thread.
     */
    private NetworkManager(Context context) {
        mApp = (MobileManagerApplication) context.getApplicationContext();
        ApplicationsPool.getInstance(context).addListener(new AppChangeListener() {

            @Override
            public void onAppsChanged(int how, int uid) {
                // For change code 2 every module rule for the uid is cleared, which drops it from
                // mBlockedModules and queues unblock messages.
                if (how == 2) {
                    setUidModulesRule(uid, false);
                }
            }

        });

        // The binder reaches this manager the way it reaches the screens: as an application
        // service listener, told at once when the service is already connected.
        mApp.addListener(new ServiceListener() {
            @Override
            public void onConnected(IMobileManager service) {
                setService(service);
            }

            @Override
            public void onServiceDisconnected() {
                setService(null);
            }
        });

        // init message handler
        HandlerThread handlerThread = new HandlerThread("NetPolicyThread");
        // MessageHandler runs on this thread's looper, so provider writes and service calls from
        // queued messages stay off the caller's thread.
        handlerThread.start();
        mHandler = new MessageHandler(handlerThread.getLooper());

        // On first launch the firewall map is rebuilt from the service's rules; afterwards it is
        // read back from the provider rows that earlier runs wrote.
        mHandler.post(new Runnable() {
            // count belongs to this one runnable, which reposts itself: it runs up to six times,
            // about 2.5 s in all, before giving up on the service.
            int count = 0;

            @Override
            public void run() {
                SharedPreferences sp =
                        mApp.getSharedPreferences(INITIALIZED, Context.MODE_PRIVATE);

                if (sp.getBoolean(KEY_FIRST_LAUNCH, true)) {
                    if (mService == null) {
                        if (count < 5) {
                            mHandler.postDelayed(this, 500);
                            count++;
                        } else {
                            Log.w(TAG, "MobileManager has not connected, skip restoring blocked" +
                                    " interface.");
                        }
                        // Giving up leaves the first-launch flag true, so the next construction of
                        // the manager tries the restore again.
                        return;
                    }
                    restoreBlockedInterfaces();

                    // The flag is cleared after any restore attempt with a service present, even
                    // when restoreBlockedInterfaces returned early because getUidInterfaceRules
                    // failed.
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean(KEY_FIRST_LAUNCH, false);
                    edit.apply();
                } else {
                    loadBlockedInterfaces();
                }
            }
        });
    }

    /**
     * Returns the shared instance, building it on first use; the constructor starts a thread, so
     * this should not run per call site.
     */
    public static NetworkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkManager(context);
        }
        return sInstance;
    }

    /**
     * Same effect as getInstance without returning the instance; a second call is ignored.
     */
    public static void init(Context context) {
        if (sInstance != null) {
            return;
        }

        // init NetworkManager
        sInstance = new NetworkManager(context);
    }

    /**
     * True only when the multisim property reads exactly dsds; an unset property gives an empty
     * string and false.
     */
    public static boolean isDsdsMode() {
        String multimode = SystemProperties.get("persist.radio.multisim.config");
        return multimode.equals("dsds");
    }

    /**
     * Returns the cached object itself, not a copy, so changing its fields changes the cache for
     * every caller.
     */
    public LeisureLimitInfo getLeisureInfo(NetworkTemplate template) {
        String id = template.getSubscriberId();
        return loadLeisureInfo(id);
    }

    /**
     * Returns the live list for a known uid, so callers see later changes; for an unknown uid
     * returns a fresh empty list that is not stored.
     */
    public List<Integer> getBlockedModules(int uid) {
        synchronized (mBlockedModules) {
            List<Integer> modules = mBlockedModules.get(uid);
            if (modules == null) {
                modules =
                        new ArrayList<Integer>();
            }
            return modules;
        }
    }

    /**
     * Applies the same reject flag to modules 0 and 1; each call updates the map and posts its own
     * message.
     */
    public void setUidModulesRule(int uid, boolean reject) {
        for (int module : MODULE_IDS) {
            setUidBlocked(uid, module, reject);
        }
    }

    /**
     * Sends the byte delta and the current time to the service, then adds the delta to the stored
     * adjust_total_bytes; a zero delta or missing service does nothing.
     */
    public void addTrafficAdjust(NetworkTemplate template, long bytes) {
        if (mService == null || bytes == 0) {
            return;
        }

        String id = template.getSubscriberId();
        long adjustTime = System.currentTimeMillis();
        try {
            mService.setNetworkTotalBytesAdjust(id, bytes, adjustTime);
        } catch (Exception e) {
            Log.w(TAG, "set network total bytes adjust failed, err: " + e.getMessage());
        }

        String saved = NetworkManager.getPreference(mApp, id,
                "adjust_total_bytes");

        long adjustBytes = 0L;
        // An empty value means nothing was stored yet; an unparsable one is treated as 0 without
        // logging.
        if (saved.length() > 0) {
            try {
                adjustBytes = Long.parseLong(saved);
            } catch (Exception e) {
            }
        }

        // Example: stored 1000 and bytes 500 gives a stored total of 1500, which initUsageSettings
        // later replays to the service with adjust_validate_time.
        adjustBytes += bytes;

        NetworkManager.setPreference(mApp, id,
                "adjust_total_bytes", Long.toString(adjustBytes));
        NetworkManager.setPreference(mApp, id,
                "adjust_validate_time", Long.toString(adjustTime));
    }

    /**
     * Resolves the default data subscription through reflection, then turns it into a subscriber
     * id; any lookup failure leaves the id invalid and falls back below.
     */
    public static String getDefaultSubscriberId(Context context) {
        Method method;
        long subId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        try {
            method = SubscriptionManager.class.getDeclaredMethod("getDefaultDataSubscriptionId",
                    new Class[0]);
        } catch (NoSuchMethodException e) {
            method = null;
            Log.w(TAG, "Get default data subId method failed, err: " + e.getMessage());
        }

        if (method != null) {
            try {
                // The invoke result is converted through toString, so both Integer and Long return
                // types parse the same way.
                subId = Long.parseLong(
                        method.invoke(context).toString());
            } catch (Exception e) {
                Log.w(TAG, "Invoke default data subId failed, err: " + e.getMessage());
            }
        }

        String id = null;
        // A valid default sub id wins; otherwise dual SIM mode uses the slot from the slot
        // property when it is 0 or more, and every other case asks the service for its single
        // subscriber id.
        if (subId >= 0) {
            id = NetworkManager.getSubscriberIdBySubId(context, subId);
        } else {
            if (NetworkManager.isDsdsMode()) {
                int slotId = SystemProperties.getInt("persist.asus.mobile_slot", -1);
                if (slotId >= 0) {
                    subId = NetworkManager.getSubIdForSlot(context, slotId);
                    id = NetworkManager.getSubscriberIdBySubId(context, subId);
                } else {
                    id = NetworkManager.getSubscriberId(context);
                }
            } else {
                id = NetworkManager.getSubscriberId(context);
            }
        }

        return id;
    }

    /**
     * Service and provider are updated separately: a failed service call is logged and the
     * provider row still changes.
     */
    public void setUsageNegligible(String id, int uid, boolean negligible) {
        try {
            mService.setRestricted(id, uid, negligible);
        } catch (Exception e) {
            Log.w(TAG, "Faile to set usage negligible for " + uid + ", err: " + e.getMessage());
        }

        ContentResolver cr = mApp.getContentResolver();

        // Deleting before inserting keeps at most one row per (subscriber, uid), so repeated calls
        // do not add duplicates; clearing just deletes.
        String[] where = new String[] { id, Integer.toString(uid) };
        cr.delete(MobileManagerProvider.netUsageIgnoreUri,
                "SUBSCRIBER_ID" + "=?" + " AND " +
                        "APPUID" + "=?",
                where);

        if (negligible) {
            ContentValues values = new ContentValues();
            values.put("SUBSCRIBER_ID", id);
            values.put("APPUID", uid);

            try {
                cr.insert(MobileManagerProvider.netUsageIgnoreUri, values);
            } catch (Exception e) {
                Log.w(TAG, "Failed to ignore usage of " + uid + ", err: " + e.getMessage());
            }
        }
    }

    /**
     * Asks the application's IMobileManager via getSubscriberId; a null service throws inside
     * the try, so the result is then the empty string.
     */
    public static String getSubscriberId(Context context) {
        IMobileManager mobileManager =
                ((MobileManagerApplication) context.getApplicationContext()).getService();
        String id = "";
        try {
            id = mobileManager.getSubscriberId();
        } catch (Exception e) {
            Log.w(TAG, "Get subscriver Id failed, err: " + e.getMessage());
        }

        return id;
    }

    /**
     * Maps net ids 0 to 5 to label resources; id 1 reads as SIM 1 in dual SIM mode, and any other
     * id throws IllegalStateException.
     */
    public static String getNetControlName(Context context, int netId) {
        Resources res = context.getResources();

        int nameId;
        switch (netId) {
        case 0:
            nameId = R.string.net_control_wifi;
            break;
        case 1:
            if (isDsdsMode()) {
                nameId = R.string.net_control_sim_1;
            } else {
                nameId = R.string.net_control_mobile;
            }
            break;
        case 2:
            nameId = R.string.net_control_sim_2;
            break;
        case 3:
            nameId = R.string.net_control_3g;
            break;
        case 4:
            nameId = R.string.net_control_4g;
            break;
        case 5:
            nameId = R.string.net_control_ethernet;
            break;
        default:
            throw new IllegalStateException("unknown netId: " + netId);
        }

        return res.getString(nameId);
    }

    /**
     * Never returns null: a missing service, a failure or a null reply yields an empty
     * NetworkStats stamped with elapsed realtime and room for 60 entries.
     */
    public NetworkStats getSummary(NetworkTemplate template, long start, long end) {
        NetworkStats stats = null;
        try {
            if (mService != null) {
                stats = mService.queryNetworkStats(template, start, end);
            }
        } catch (Exception e) {
            Log.w(TAG, "Get summary for all uid failed, err: " + e.getMessage());
        }

        if (stats == null) {
            stats = new NetworkStats(SystemClock.elapsedRealtime(), 60);
        }

        return stats;
    }

    /**
     * Id 1 uses slot 0 in dual SIM mode or the single default otherwise, id 2 always slot 1, ids 3
     * and 4 the default; wifi id 0 and unknown ids throw.
     */
    public static String getSubscriberIdForNetId(Context context, int netId) {
        switch (netId) {
        case 1:
            if (isDsdsMode()) {
                long subId = getSubIdForSlot(context, 0);
                return getSubscriberIdBySubId(context, subId);
            } else {
                return NetworkManager.getSubscriberId(context);
            }
        case 2:
            long subId = getSubIdForSlot(context, 1);
            return getSubscriberIdBySubId(context, subId);
        case 3:
        case 4:
            return NetworkManager.getSubscriberId(context);
        default:
            throw new IllegalStateException("unsupport netId: " + netId);
        }
    }

    /**
     * Finds SubscriptionManager.getSubId(int) by reflection and handles both int[] and long[]
     * return types by their runtime type names, returning the first element.
     */
    public static long getSubIdForSlot(Context context, int slotId) {
        Method method = null;
        try {
            method = SubscriptionManager.class.getDeclaredMethod("getSubId",
                    new Class[] { int.class });
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        if (method != null) {
            String type = method.getReturnType().getName();
            if (type.equals("[I")) { // int[]
                int[] subIdObj = null;
                try {
                    subIdObj = (int[]) method.invoke(context, slotId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (subIdObj != null && subIdObj.length > 0) {
                    return subIdObj[0];
                }
            } else if (type.equals("[J")) { // long[]
                long[] subIdObj = null;
                try {
                    subIdObj = (long[]) method.invoke(context, slotId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (subIdObj != null && subIdObj.length > 0) {
                    return subIdObj[0];
                }
            }
        }

        // Reached when the method is absent, the call fails or the array is empty or has an
        // unknown type.
        return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    /**
     * With a policy, the range is the cycle that holds time. Without one, at 15:00 end becomes
     * 23:59:59.999 that day and start becomes midnight 27 days earlier, covering 28 whole days.
     */
    public CycleRange getCycleRange(NetworkTemplate template, long time) {
        CycleRange cycleRange = new CycleRange();
        cycleRange.start = time;
        // end starts one millisecond past time; both boundary helpers then truncate it to local
        // midnight.
        cycleRange.end = cycleRange.start + 1;

        NetworkPolicy policy = getPolicy(template);
        if (policy != null) {
            cycleRange.end =
                    NetworkManager.getNextCycleBoundary(cycleRange.end, policy);
            // start is derived from end rather than from time, so the two always bound the same
            // cycle.
            cycleRange.start =
                    NetworkManager.getLastCycleBoundary(cycleRange.end, policy);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(cycleRange.end);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cycleRange.end = cal.getTimeInMillis() + ONE_DAY_MS - 1;
            cycleRange.start = cycleRange.end - FOUR_WEEKS_MS + 1;
        }

        return cycleRange;
    }

    /**
     * Per-uid detail from the service, with the same empty-stats fallback as getSummary.
     */
    public NetworkStats getSummaryForAllUid(
            NetworkTemplate template, long start, long end, boolean limitUid) {
        NetworkStats ret = null;
        try {
            if (mService != null) {
                ret = mService.queryNetworkStatsDetailed(template, start, end, limitUid);
            }
        } catch (Exception e) {
            Log.w(TAG, "Get summary for all uid failed, err: " + e.getMessage());
        }

        if (ret == null) {
            ret = new NetworkStats(SystemClock.elapsedRealtime(), 60);
        }

        return ret;
    }

    /**
     * Truncates to local midnight, then asks NetworkPolicyManager.computeNextCycleBoundary for the
     * first cycle boundary after that midnight.
     */
    public static long getNextCycleBoundary(long time, NetworkPolicy policy) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return com.teltario.mobilemanager.firewall.NetworkManager.computeNextCycleBoundary(cal.getTimeInMillis(), policy);
    }

    /**
     * Delete then insert keeps at most one row per (id, key); the delete is outside the try, so a
     * provider exception there reaches the caller, while a failed insert is only logged and leaves
     * the key missing.
     */
    public static void setPreference(Context context, String id, String key, String value) {
        ContentResolver cr = context.getContentResolver();
        String[] where = new String[] { id, key };
        cr.delete(MobileManagerProvider.netPrefUri,
                "SUBSCRIBER_ID" + "=?" + " AND " +
                        "PREF_NAME" + "=?",
                where);

        ContentValues values = new ContentValues();
        values.put("SUBSCRIBER_ID", id);
        values.put("PREF_NAME", key);
        values.put("PREF_VALUE", value);

        try {
            cr.insert(MobileManagerProvider.netPrefUri, values);
        } catch (Exception e) {
            Log.w(TAG, "Failed to set preference [" + key + ", " + value
                    + "], err: " + e.getMessage());
        }
    }

    /**
     * Returns the stored string, or an empty string when the key is missing or the query fails; a
     * null id is looked up as 0.
     */
    public static String getPreference(Context context, String id, String key) {
        if (id == null) {
            id = "0";
        }

        String value = "";
        ContentResolver cr = context.getContentResolver();

        String[] projection = new String[] { "PREF_VALUE" };
        String selection = "SUBSCRIBER_ID" + "=?" + " AND "
                + "PREF_NAME"
                + "=?";
        String[] selectionArgs = new String[] { id, key };

        Cursor cursor = null;
        try {
            cursor = cr.query(MobileManagerProvider.netPrefUri, projection, selection,
                    selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex("PREF_VALUE"));
            }
        } catch (Exception e) {
            Log.w(TAG, "Get preference " + key + " failed, err: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        return value;
    }

    /**
     * Replacing the service builds a new NetworkPolicyEditor and loads its policies at once; passing
     * null drops the editor too.
     */
    public void setService(IMobileManager service) {
        mService = service;
        if (service == null) {
            mPolicy = null;
            return;
        }

        mPolicy = new NetworkPolicyEditor(service);
        mPolicy.loadPolicies();
    }

    /**
     * Compares ro.hardware with the QUALCOMM constant; getIfaceName uses the answer to choose the
     * fixed mobile interface name.
     */
    private static boolean isQualcomm() {
        return QUALCOMM.equals(SystemProperties.get(ANDROID_HARDWARE));
    }

    /**
     * Re-arms the leisure alarms for the default subscriber, then replays stored adjustments and
     * negligible uids to the service.
     */
    public void reloadSettings() {
        applyLeisureSchedule();

        initUsageSettings();
    }

    public NetworkPolicy getPolicy(NetworkTemplate template) {
        if (mPolicy == null) {
            return null;
        }
        return mPolicy.findPolicy(template);
    }

    /**
     * 0 when the value is unset or unparsable; addTrafficAdjust keeps this running total.
     */
    public long getAdjustTotalBytes(String id) {
        long ret = 0;

        String value = NetworkManager.getPreference(mApp, id, "adjust_total_bytes");
        if (value.length() > 0) {
            try {
                ret = Long.parseLong(value);
            } catch (Exception e) {
                Log.w(TAG, "Get adjust total bytes failed, err: " + e.getMessage());
            }
        }

        return ret;
    }

    /**
     * Epoch ms of the last addTrafficAdjust call, or 0 when unset or unparsable.
     */
    public long getAdjustValidateTime(String id) {
        long ret = 0;

        String value = NetworkManager.getPreference(mApp, id, "adjust_validate_time");
        if (value.length() > 0) {
            try {
                ret = Long.parseLong(value);
            } catch (Exception e) {
                Log.w(TAG, "Get adjust total bytes failed, err: " + e.getMessage());
            }
        }

        return ret;
    }

    /**
     * Replays, for SIM 1 and in dual SIM mode SIM 2, the stored adjust total and every negligible
     * uid to the service.
     */
    private void initUsageSettings() {
        ArrayList<String> ids = new ArrayList<String>();
        String id = getSubscriberIdForNetId(mApp, 1);
        ids.add(id);
        if (isDsdsMode()) {
            ids.add(getSubscriberIdForNetId(mApp, 2));
        }

        for (String s : ids) {
            // Null ids are skipped; an empty id is not, and is queried and replayed like any
            // other.
            if (s == null) {
                continue;
            }

            long adjustBytes = getAdjustTotalBytes(s);
            long adjustValidateTime = getAdjustValidateTime(s);
            // A null service throws inside each try, so nothing is replayed but the loop still
            // visits every id.
            try {
                mService.setNetworkTotalBytesAdjust(s, adjustBytes, adjustValidateTime);
            } catch (Exception e) {
                Log.w(TAG, "Initialize total bytes adjust failed, err: " + e.getMessage());
            }

            List<Integer> uids = getNegligibleUids(s);
            for (Integer uid : uids) {
                try {
                    mService.setRestricted(s, uid, true);
                } catch (Exception e) {
                    Log.w(TAG, "Initialize negligible app failed, err: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Sums the bytes used inside the daily leisure window for each day from the current cycle
     * start, or about 28 days ago without a policy, up to now, and never reports more than the
     * configured limit.
     */
    public long getLeisureUsage(NetworkTemplate template) {

        LeisureLimitInfo leisureInfo = getLeisureInfo(template);
        NetworkStatsHistory history = getHistory(template);

        NetworkPolicy policy = null;
        if (mPolicy != null) {
            policy = mPolicy.findPolicy(template);
        }

        long currTime = System.currentTimeMillis();
        // The window is anchored one millisecond past now; its start day gives the first window's
        // calendar date.
        long now = currTime + 1;

        long start = now - FOUR_WEEKS_MS;
        if (policy != null) {
            start = NetworkManager.getLastCycleBoundary(now, policy);
        }

        Time time = new Time();

        time.set(start);
        time.hour = leisureInfo.startHour;
        time.minute = leisureInfo.startMinute;
        time.second = 0;
        // normalize(true) ignores the daylight-saving flag when rolling fields over, and
        // toMillis(true) matches it.
        time.normalize(true);
        long startTime = time.toMillis(true);

        time.hour = leisureInfo.endHour;
        time.minute = leisureInfo.endMinute;
        time.normalize(true);
        long endTime = time.toMillis(true);

        // A window crossing midnight ends the next day: for 22:00 to 06:00 the end moves from
        // 06:00 on the start day to 06:00 the day after, 8 hours long; equal start and end give 24
        // hours.
        if (endTime <= startTime) {
            time.monthDay++;
            time.normalize(true);
            endTime = time.toMillis(true);
        }

        long usage = 0;
        // Both edges advance by a fixed 24 hours each pass; the last pass is the window whose
        // start is at or before now.
        while (startTime <= currTime) {
            NetworkStatsHistory.Entry result = history.getValues(startTime, endTime, null);
            usage += result.rxBytes + result.txBytes;

            startTime += ONE_DAY_MS;
            endTime += ONE_DAY_MS;
        }

        // Usage above the quota is not reported; updateUsageLimit relies on this so remaining
        // quota is never negative.
        return Math.min(usage, leisureInfo.limit);
    }

    /**
     * Builds today's start and end from now; for a wrapped window, start moves one day back when
     * now is before end, otherwise end moves one day ahead. Example: 22:00 to 06:00 at 23:00 gives
     * start 22:00 today and end 06:00 tomorrow, so it is active.
     */
    public boolean isLeisureActive(LeisureLimitInfo info) {
        if (!info.enabled) {
            return false;
        }

        long now = System.currentTimeMillis();

        long start = getTimeOfDayMillis(now, info.startHour, info.startMinute);
        long end = getTimeOfDayMillis(now, info.endHour, info.endMinute);

        // A window with equal start and end is never active.
        if (start == end) {
            return false;
        } else if (end < start) {
            if (now < end) {
                mCalendar.setTimeInMillis(start);
                mCalendar.add(Calendar.DATE, -1);
                start = mCalendar.getTimeInMillis();
            } else {
                mCalendar.setTimeInMillis(end);
                mCalendar.add(Calendar.DATE, 1);
                end = mCalendar.getTimeInMillis();
            }
        }

        return now < start || now >= end ? false : true;
    }

    /**
     * Policy limit as the editor holds it, with no leisure or package adjustment; disabled when
     * no editor exists.
     */
    public long getRawLimit(NetworkTemplate template) {
        if (mPolicy == null) {
            return NetworkPolicy.LIMIT_DISABLED;
        }

        return mPolicy.getLimitBytes(template);
    }

    /**
     * Numeric date only, no time, in the default locale, for example a start and end day shown as
     * one range.
     */
    public static String formatDateRange(Context context, long start, long end) {
        final int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE;

        final StringBuilder sb = new StringBuilder(50);
        final Formatter f = new Formatter(sb, Locale.getDefault());
        return DateUtils.formatDateRange(context, f, start, end, flags, null).toString();
    }

    /**
     * Replaces every stored interface name for net id 1 with the given set; the delete is not in
     * the try, so its failure reaches the caller.
     */
    public static void resetIfaces(Context context, Set<String> ifaces) {
        ContentResolver cr = context.getContentResolver();
        String netId = Integer.toString(1);

        cr.delete(MobileManagerProvider.ifaceUri,
                "NET_ID" + "=?", new String[] { netId });
        for (String name : ifaces) {
            ContentValues values = new ContentValues();
            values.put("IFACE_NAME", name);
            values.put("NET_ID", 1);

            try {
                cr.insert(MobileManagerProvider.ifaceUri, values);
            } catch (Exception e) {
                Log.w(TAG, "Failed to reset iface, " + name + ", err: " + e.getMessage());
            }
        }
    }

    /**
     * Arms leisure alarms for the default subscriber only; nothing happens when no id resolves.
     */
    private void applyLeisureSchedule() {
        String id = getDefaultSubscriberId(mApp);
        if (id == null) {
            return;
        }

        LeisureLimitInfo leisureInfo = loadLeisureInfo(id);
        scheduleLeisureAlarms(leisureInfo);
    }

    /**
     * Fixed names: wlan0 for 0, a hardware-dependent mobile name for 1, tun0 for 2; any other id
     * is logged and gives an empty string.
     */
    public static String getIfaceName(int netId) {
        String name = "";
        switch (netId) {
        case 0:
            name = "wlan0";
            break;
        case 1:
            if (isQualcomm()) {
                name = "rmnet_data0";
            } else {
                name = "usb0";
            }
            break;
        case 2:
            name = "tun0";
            break;
        default:
            Log.w(TAG, "Unknown module id: " + netId);
            return "";
        }

        return name;
    }

    /**
     * For id 1 the provider's stored names win; when none are stored the case falls through and
     * adds the fixed name for id 1. Ids 0 and 2 get their fixed names and any other id returns
     * null.
     */
    public static Set<String> getIfacesForNetId(Context context, int netId) {
        Set<String> ifaceNames = new HashSet<String>();
        switch (netId) {
        case 1:
            ifaceNames = getIfaceNames(context);
            if (ifaceNames.size() != 0) {
                return ifaceNames;
            }
        case 0:
        case 2:
            ifaceNames.add(getIfaceName(netId));
            return ifaceNames;
        default:
            Log.w(TAG, "Unknown module id: " + netId);
            break;
        }

        return null;
    }

    /**
     * Every stored interface name for net id 1; an empty set when none exist or the query fails.
     */
    private static Set<String> getIfaceNames(Context context) {
        final String netId = Integer.toString(1);

        Set<String> ifaceNames = new HashSet<String>();

        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[] { "IFACE_NAME" };
        String selection = "NET_ID" + "=?";
        String[] selectionArgs = new String[] { netId };

        Cursor cursor = null;
        try {
            cursor = cr.query(MobileManagerProvider.ifaceUri, projection, selection,
                    selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                int col = cursor.getColumnIndex("IFACE_NAME");
                do {
                    ifaceNames.add(cursor.getString(col));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.w(TAG, "Get iface name failed, err: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        return ifaceNames;
    }

    /**
     * Stores a new mobile interface name; returns false when it was already stored, otherwise true
     * unless the name equals the fixed mobile name. With usb0 as that name, a new usb0 is stored
     * and returns false.
     */
    public static boolean updateIface(Context context, String name) {
        Set<String> ifaceNames = getIfaceNames(context);
        if (ifaceNames.contains(name)) {
            return false;
        }

        ContentResolver cr = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("IFACE_NAME", name);
        values.put("NET_ID", 1);

        try {
            // A failed insert is only logged; the return value still depends on the name
            // comparison alone.
            cr.insert(MobileManagerProvider.ifaceUri, values);
        } catch (Exception e) {
            Log.w(TAG, "Failed to update iface, " + name + ", err: " + e.getMessage());
        }

        final String mobileIfaceName = getIfaceName(1);

        return !mobileIfaceName.equals(name);
    }

    /**
     * On a cache miss, reads the six leisure keys; missing keys keep the constructor defaults and
     * unparsable numbers become 0, while the enabled flag is false for anything but true.
     */
    public LeisureLimitInfo loadLeisureInfo(String id) {
        synchronized (mLeisureCache) {
            LeisureLimitInfo info = mLeisureCache.get(id);

            if (info == null) {
                info = new LeisureLimitInfo();

                String value = getPreference(mApp, id,
                        "leisure_limit_enabled");
                info.enabled = Boolean.parseBoolean(value);

                try {
                    value = getPreference(mApp, id,
                            "leisure_limit");
                    if (value.length() > 0) {
                        info.limit = Long.parseLong(value);
                    }
                } catch (NumberFormatException e) {
                    info.limit = 0;
                }

                try {
                    value = getPreference(mApp, id,
                            "leisure_start_hr");
                    if (value.length() > 0) {
                        info.startHour = Integer.parseInt(value);
                    }
                } catch (NumberFormatException e) {
                    info.startHour = 0;
                }

                try {
                    value = getPreference(mApp, id,
                            "leisure_start_min");
                    if (value.length() > 0) {
                        info.startMinute = Integer.parseInt(value);
                    }
                } catch (NumberFormatException e) {
                    info.startMinute = 0;
                }

                try {
                    value = getPreference(mApp, id,
                            "leisure_end_hr");
                    if (value.length() > 0) {
                        info.endHour = Integer.parseInt(value);
                    }
                } catch (NumberFormatException e) {
                    info.endHour = 0;
                }

                try {
                    value = getPreference(mApp, id,
                            "leisure_end_min");
                    if (value.length() > 0) {
                        info.endMinute = Integer.parseInt(value);
                    }
                } catch (NumberFormatException e) {
                    info.endMinute = 0;
                }

                // Stored even when id is null, since HashMap accepts a null key, so later lookups
                // for that id use the cache too.
                mLeisureCache.put(id, info);
            }

            return info;
        }
    }

    /**
     * Caches a copy and writes all six keys only when the new settings differ from the cached
     * ones, then recomputes the policy limit.
     */
    public void setLeisureInfo(NetworkTemplate template, LeisureLimitInfo info) {
        String id = template.getSubscriberId();

        synchronized (mLeisureCache) {
            LeisureLimitInfo cachedInfo = mLeisureCache.get(id);
            // A null id always takes the write path.
            if (id == null || !info.equals(cachedInfo)) {
                mLeisureCache.put(id, new LeisureLimitInfo(info));
            } else {
                return;
            }
        }

        // The provider writes run after the lock is released, so another thread can read the new
        // cache before the rows are stored.
        setPreference(mApp, id,
                "leisure_limit_enabled",
                Boolean.toString(info.enabled));
        setPreference(mApp, id,
                "leisure_limit", Long.toString(info.limit));
        setPreference(mApp, id,
                "leisure_start_hr", Integer.toString(info.startHour));
        setPreference(mApp, id,
                "leisure_start_min", Integer.toString(info.startMinute));
        setPreference(mApp, id,
                "leisure_end_hr", Integer.toString(info.endHour));
        setPreference(mApp, id,
                "leisure_end_min", Integer.toString(info.endMinute));

        updateUsageLimit();
    }

    /**
     * Recomputes the policy limit for the default subscriber from the stored limit, traffic
     * package and leisure state, then re-arms the leisure alarms.
     */
    public void updateUsageLimit() {
        if (mPolicy == null) {
            return;
        }

        String id = getDefaultSubscriberId(mApp);
        if (id == null || id.length() == 0) {
            return;
        }

        LeisureLimitInfo leisureInfo = loadLeisureInfo(id);
        NetworkTemplate template = NetworkTemplate.buildTemplateMobileAll(id);
        boolean leisureActive = leisureInfo.enabled ? isLeisureActive(leisureInfo) : false;
        // Leisure usage is computed before branching because both branches need it.
        long leisureUsage = getLeisureUsage(template);

        if (leisureActive) {
            // during leisure time the limit is the cycle usage plus the leisure quota left
            long cycleUsage = getCycleUsage(template);
            long remaining = leisureInfo.limit - leisureUsage;
            // Example: cycle usage 3 GiB, quota 500 MiB, leisure usage 200 MiB gives a limit of 3
            // GiB plus 300 MiB, so the session may use only the unused quota.
            long limitBytes = cycleUsage + (remaining >= 0 ? remaining : 0);
            mPolicy.setLimitBytes(template, limitBytes);
        } else {
            // Outside leisure time the base is the stored usage_limit, or disabled when it is
            // unset or unparsable.
            String value = getPreference(mApp, id, "usage_limit");
            long limitBytes;
            if (value != null && value.length() > 0) {
                try {
                    limitBytes = Long.parseLong(value);
                } catch (NumberFormatException e) {
                    limitBytes = NetworkPolicy.LIMIT_DISABLED;
                }
            } else {
                limitBytes = NetworkPolicy.LIMIT_DISABLED;
            }

            if (limitBytes != NetworkPolicy.LIMIT_DISABLED) {
                if (isTrafficPackageEnabled(template)) {
                    limitBytes += getTrafficPackageBytes(template);
                }

                // Example: usage_limit 2 GiB, an enabled 1 GiB package and 300 MiB used in leisure
                // windows give 3 GiB plus 300 MiB, so leisure traffic does not consume the regular
                // quota.
                if (leisureInfo.enabled) {
                    limitBytes += leisureUsage;
                }
            }

            mPolicy.setLimitBytes(template, limitBytes);
        }

        scheduleLeisureAlarms(leisureInfo);
    }

    /**
     * Usage in the current policy cycle, or over the last 28 days when no policy matches; 0
     * without service or editor.
     */
    private long getCycleUsage(NetworkTemplate template) {
        if (mService == null || mPolicy == null) {
            return 0;
        }

        long now = System.currentTimeMillis() + 1;
        long end = now;
        long start = now - FOUR_WEEKS_MS;

        NetworkPolicy policy = mPolicy.findPolicy(template);
        if (policy != null) {
            end = getNextCycleBoundary(end, policy);
            start = getLastCycleBoundary(end, policy);
        }

        return getUsageBytes(template, start, end);
    }

    /**
     * rx plus tx bytes over the range from the template's history, which is empty when the service
     * is missing; 0 when no entry comes back.
     */
    public long getUsageBytes(NetworkTemplate template, long start, long end) {
        NetworkStatsHistory history = getHistory(template);
        NetworkStatsHistory.Entry result = history.getValues(start, end, System.currentTimeMillis(), null);
        if (result == null) {
            return 0L;
        }
        return (result.rxBytes + result.txBytes);
    }

    /**
     * Updates the in-memory map at once, then queues the provider and service work for the handler
     * thread.
     */
    public void setUidBlocked(int uid, int netId, boolean blocked) {
        synchronized (mBlockedModules) {
            List<Integer> modules = mBlockedModules.get(uid);
            if (modules == null) {
                modules = new ArrayList<Integer>();
                mBlockedModules.put(uid, modules);
            }

            if (blocked) {
                // The contains check keeps each net id at most once per uid.
                if (!modules.contains(netId)) {
                    modules.add(netId);
                }
            } else {
                // The cast selects remove(Object); remove(int) would treat netId as an index, so
                // removing 1 from the list [0] would throw.
                modules.remove((Integer) netId);
            }
        }

        Bundle data = new Bundle();
        data.putInt("uid", uid);
        data.putInt("module_id", netId);
        data.putBoolean("reject", blocked);

        // The handler applies this only if the map still agrees when it runs, so fast toggles
        // settle on the latest state.
        Message msg = Message.obtain(mHandler);
        msg.what = MESSAGE_UPDATE_IFACES_RULES;
        msg.setData(data);
        msg.sendToTarget();

        // Net id 2 is the mirrored rule itself, so stopping here keeps the recursion below one
        // level deep.
        if (netId == 2) {
            return;
        }

        ConnectivityManager cm =
                (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);

        // a connected VPN carries the traffic of the active network, so follow its rule
        if (info != null && info.isConnected() && getActiveNetworkType() == netId) {
            setUidBlocked(uid, 2, blocked);
        }
    }

    /**
     * Queues an interface-wide restriction for every interface of the module; the handler passes
     * it to the service's setInterfaceRestrict.
     */
    public void setModuleRestrict(int moduleId, boolean restrict) {
        Bundle data = new Bundle();
        data.putInt("module_id", moduleId);
        data.putBoolean("reject", restrict);

        Message msg = Message.obtain(mHandler);
        msg.what = MESSAGE_SET_IFACES_RESTRICT;
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Applies the cycle day to the editor first, then stores it for getCycleDay to reconcile
     * later.
     */
    public void setCycleDay(NetworkTemplate template, int cycleDay, String cycleTimezone) {
        if (mPolicy == null) {
            return;
        }

        mPolicy.setCycleDay(template, cycleDay, cycleTimezone);

        setPreference(mApp, template.getSubscriberId(),
                "cycle_day", Integer.toString(cycleDay));
    }

    /**
     * Only positive limits are stored, so 0 or less keeps the previous usage_limit; with sync the
     * policy is updated unless leisure time is active.
     */
    public void setUsageLimit(NetworkTemplate template, long limitBytes, boolean sync) {
        if (mPolicy == null) {
            return;
        }

        if (limitBytes > 0) {
            setPreference(mApp, template.getSubscriberId(),
                    "usage_limit", Long.toString(limitBytes));
        }

        if (!sync) {
            return;
        }

        LeisureLimitInfo leisureInfo = getLeisureInfo(template);
        if (isLeisureActive(leisureInfo)) {
            return;
        }

        // A non-positive request disables the policy limit; a positive one gets the same package
        // and leisure additions as updateUsageLimit.
        if (limitBytes <= 0) {
            limitBytes = NetworkPolicy.LIMIT_DISABLED;
        } else {
            if (isTrafficPackageEnabled(template)) {
                limitBytes += getTrafficPackageBytes(template);
            }

            if (leisureInfo.enabled) {
                long leisureUsage = getLeisureUsage(template);
                limitBytes += leisureUsage;
            }
        }

        mPolicy.setLimitBytes(template, limitBytes);
    }

    /**
     * Stores the new package size and, when a limit is active and the package is enabled, swaps
     * the old package bytes for the new ones. Example: 3 GiB holding an old 1 GiB package becomes
     * 4 GiB for a 2 GiB package.
     */
    public void setTrafficPackage(NetworkTemplate template, long bytes) {
        if (mService == null || mPolicy == null) {
            return;
        }

        long oldBytes = getTrafficPackageBytes(template);
        String id = template.getSubscriberId();
        String value = Long.toString(bytes);
        setPreference(mApp, id, "traffic_pkg", value);

        long limit = mPolicy.getLimitBytes(template);
        if (limit == NetworkPolicy.LIMIT_DISABLED) {
            return;
        }

        if (isTrafficPackageEnabled(template)) {
            mPolicy.setLimitBytes(template, limit - oldBytes + bytes);
        }
    }

    /**
     * Adds or removes the package bytes from an active limit when the enabled flag changes; an
     * unchanged flag does nothing.
     */
    public void setTrafficPackageEnabled(NetworkTemplate template, boolean enabled) {
        if (enabled == isTrafficPackageEnabled(template)) {
            return;
        }

        if (mService == null || mPolicy == null) {
            return;
        }

        String id = template.getSubscriberId();
        // The flag is stored before the limit check, so it still changes when the limit is
        // disabled.
        setPreference(mApp, id, "traffic_pkg_enabled", Boolean.toString(enabled));

        long limit = mPolicy.getLimitBytes(template);
        if (limit == NetworkPolicy.LIMIT_DISABLED) {
            return;
        }

        long packageBytes = getTrafficPackageBytes(template);
        if (enabled) {
            mPolicy.setLimitBytes(template, limit + packageBytes);
        } else {
            // When disabling, a limit not above the package size is left as it is, so the limit
            // never drops to zero or below.
            if (limit <= packageBytes) {
                return;
            }
            mPolicy.setLimitBytes(template, limit - packageBytes);
        }
    }

    /**
     * An existing policy limit forces false; otherwise the stored flag counts, and with no stored
     * flag the answer is the absence of a limit.
     */
    public boolean isUsageUnlimited(NetworkTemplate template) {
        boolean hasLimit = hasPolicyLimit(template);
        String id = template.getSubscriberId();

        String value = getPreference(mApp, id, "usage_unlimit");
        boolean initUnlimited = Boolean.parseBoolean(value);

        if (value == null || value.length() == 0) { // first-use, reset
            initUnlimited = !hasLimit;
        } else if (hasLimit) {
            initUnlimited = false;
        }

        return initUnlimited;
    }

    /**
     * Reloads the editor's policies; does nothing before setService.
     */
    public void refreshPolicy() {
        if (mPolicy != null) {
            mPolicy.loadPolicies();
        }
    }

    /**
     * Stores the flag only; isUsageUnlimited still answers false whenever a policy limit exists.
     */
    public void setUsageUnlimit(NetworkTemplate template, boolean unlimited) {
        setPreference(mApp, template.getSubscriberId(),
                "usage_unlimit", Boolean.toString(unlimited));
    }

    /**
     * True when the service is enabled and SIM 1 resolves a subscriber id, or in dual SIM mode SIM
     * 2 does; a null service throws inside the try and gives false after the warning.
     */
    public boolean hasReadyMobileRadio() {
        if (mService == null) {
            Log.w(TAG, "MobileManagerService has not connected, skip exe hasReadyMobileRadio()");
        }

        try {
            if (!mService.hasReadyMobileRadio()) {
                return false;
            }

            String mobile1Id = getSubscriberIdForNetId(mApp, 1);
            if (mobile1Id != null) {
                return true;
            }

            if (isDsdsMode()) {
                String mobile2Id = getSubscriberIdForNetId(mApp, 2);
                if (mobile2Id != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Exe hasReadyMobileRadio() failed, err: " + e.getMessage());
            return false;
        }

        return false;
    }

    /**
     * Always stores the value; the policy warning changes only when sync is true.
     */
    public void setUsageWarning(NetworkTemplate template, long warningBytes, boolean sync) {
        if (mPolicy == null) {
            return;
        }

        if (sync) {
            mPolicy.setWarningBytes(template, warningBytes);
        }
        setPreference(mApp, template.getSubscriberId(),
                "usage_warning", Long.toString(warningBytes));
    }

    /**
     * -1 without an editor; otherwise the stored value.
     */
    public long getUsageWarning(NetworkTemplate template) {
        if (mPolicy == null) {
            return -1L;
        }

        String id = template.getSubscriberId();
        String value = getPreference(mApp, id, "usage_warning");
        if (value != null && value.length() > 0) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
            }
        }

        // no valid warning saved
        return -2L;
    }

    public void setDataPlanEnabled(NetworkTemplate template, boolean enabled) {
        String id = template.getSubscriberId();
        setPreference(mApp, id,
                "data_plan_enabled",
                Boolean.toString(enabled));
    }

    /**
     * Only a positive policy limit counts, so a disabled or zero limit gives false.
     */
    public boolean hasPolicyLimit(NetworkTemplate template) {
        if (mPolicy == null) {
            return false;
        }

        if (mPolicy.getLimitBytes(template) > 0) {
            return true;
        }

        return false;
    }

    /**
     * Passes the switch to the service; without a service nothing happens, and failures are only
     * logged.
     */
    public void setMobileDataEnabled(boolean enabled) {
        if (mService == null) {
            return;
        }
        try {
            mService.setMobileDataEnabled(enabled);
        } catch (Exception e) {
            Log.w(TAG, "set mobile data enabled failed, err: " + e.getMessage());
        }
    }

    /**
     * True only when the stored value is true, ignoring case; missing means false.
     */
    public boolean isTrafficPackageEnabled(NetworkTemplate template) {
        String id = template.getSubscriberId();
        String value = getPreference(mApp,
                id, "traffic_pkg_enabled");
        return Boolean.parseBoolean(value);
    }

    /**
     * Returns the limit to show for the template: disabled for wifi or without an editor, the
     * stored limit during leisure, otherwise the policy limit, which is then stored as
     * usage_limit.
     */
    public long getEffectiveUsageLimit(NetworkTemplate template) {
        if (mPolicy == null || template.getMatchRule() == NetworkTemplate.MATCH_WIFI) {
            return NetworkPolicy.LIMIT_DISABLED;
        }

        String id = template.getSubscriberId();

        long policyLimit = mPolicy.getLimitBytes(template);

        long limit;

        String value = getPreference(mApp, id, "usage_limit");
        if (value == null || value.length() <= 0) {
            // First use stores a default of 5 GiB, 5,368,709,120 bytes.
            limit = 5 * 1024L * 1024L * 1024L;
            setPreference(mApp, id,
                    "usage_limit", Long.toString(limit));
        } else {
            try {
                limit = Long.parseLong(value);
            } catch (NumberFormatException e) {
                Log.w(TAG, "Get usage limit failed, err: " + e.getMessage());
                limit = 0;
            }
        }

        LeisureLimitInfo leisureInfo = getLeisureInfo(template);
        if (isLeisureActive(leisureInfo)) {
            return limit;
        }

        // Example: stored 5 GiB and policy 6 GiB with the package enabled gives the smaller 5 GiB
        // and no write; without the package, 6 GiB is stored and returned.
        if (policyLimit > 0) {
            if (isTrafficPackageEnabled(template)) {
                policyLimit = Math.min(limit, policyLimit);
            }

            if (limit != policyLimit) {
                setPreference(mApp, id,
                        "usage_limit", Long.toString(policyLimit));
            }
        } else {
            // With no positive policy limit the stored limit is returned as it is.
            policyLimit = limit;
        }

        return policyLimit;
    }

    /**
     * Two decimals below 100, none from 100 up: 99.5 gives 99.50 and 150.25 gives 150, using the
     * default locale's decimal mark.
     */
    public static String formatDecimal(float number) {
        String ret = "";
        if (number < 100) {
            ret = String.format(Locale.getDefault(), "%.2f", number);
        } else {
            ret = String.format(Locale.getDefault(), "%.0f", number);
        }

        return ret;
    }

    /**
     * Asks the application's IMobileManager via getSubscriberIdBySubId for the given sub id; any
     * failure, a null service included, gives an empty string.
     */
    public static String getSubscriberIdBySubId(Context context, long subId) {
        final IMobileManager mobileManager =
                ((MobileManagerApplication) context.getApplicationContext()).getService();
        String ret;
        try {
            ret = mobileManager.getSubscriberIdBySubId(subId);
        } catch (Exception e) {
            ret = "";
            Log.w(TAG, "Get subscriber Id by sub Id failed, err: " + e.getMessage());
        }

        return ret;
    }

    /**
     * Pushes the enabled state for every blocked uid and interface to the service, then queues the
     * wifi and mobile restrictions, which take effect only when their stored toggles and enabled
     * are all true.
     */
    public void setFirewallEnabled(boolean enabled) {
        if (mService == null) {
            Log.w(TAG, "MobileManagerService has not connected, skip enabling"
                    + " firewall.");
            return;
        }

        SharedPreferences prefs =
                mApp.getSharedPreferences(INITIALIZED, Context.MODE_PRIVATE);
        boolean restrictWifi = prefs.getBoolean(
                "firewall_restrict_wifi", false) && enabled;
        boolean restrictMobile = prefs.getBoolean(
                "firewall_restrict_mobile_data", false) && enabled;

        synchronized (mBlockedModules) {
            for (Integer uid : mBlockedModules.keySet()) {
                List<Integer> modules = mBlockedModules.get(uid);
                for (Integer module : modules) {
                    Set<String> ifaces =
                            NetworkManager.getIfacesForNetId(mApp, module);
                    for (String iface : ifaces) {
                        try {
                            mService.setUidInterfaceRules(uid, iface, enabled);
                        } catch (RemoteException e) {
                            Log.w(TAG, "Enable firewall failed, err: " + e.getMessage());
                            // The first RemoteException ends the whole method, so later uids and
                            // both restriction messages are skipped; other exceptions propagate.
                            return;
                        }
                    }
                }
            }
        }

        setModuleRestrict(0, restrictWifi);
        setModuleRestrict(1, restrictMobile);
    }

    /**
     * True when any negligible row matches the subscriber and uid; false when none exist or the
     * query fails.
     */
    public boolean isUsageNegligible(String id, int uid) {
        boolean negligible = false;

        ContentResolver cr = mApp.getContentResolver();
        String[] projection = new String[] { "APPUID" };
        String selection = "SUBSCRIBER_ID" + "=?" + " AND " + "APPUID" + "=?";
        String[] selectionArgs = new String[] { id, Integer.toString(uid) };

        Cursor cursor = null;
        try {
            cursor = cr.query(MobileManagerProvider.netUsageIgnoreUri,
                    projection, selection, selectionArgs, null);

            if (cursor != null && cursor.getCount() > 0) {
                negligible = true;
            }
        } catch (Exception e) {
            Log.w(TAG, "Check is usage of " + uid + " ignored failed, err: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        return negligible;
    }

    /**
     * All uids marked negligible for the subscriber, in provider order; an empty list on failure.
     */
    public List<Integer> getNegligibleUids(String subscriberId) {
        List<Integer> uids = new ArrayList<Integer>();

        ContentResolver cr = mApp.getContentResolver();
        String[] projection = new String[] { "APPUID" };
        String selection = "SUBSCRIBER_ID" + "=?";
        String[] selectionArgs = new String[] { subscriberId };

        Cursor cursor = null;
        try {
            cursor = cr.query(MobileManagerProvider.netUsageIgnoreUri,
                    projection, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                int col =
                        cursor.getColumnIndex("APPUID");
                do {
                    uids.add(cursor.getInt(col));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.w(TAG, "Initialize negligible app failed, err: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        return uids;
    }

    /**
     * Reconciles the stored cycle day with the editor's: a positive editor value replaces the
     * stored one, otherwise the stored day, 1 by default, is pushed to the editor.
     */
    public int getCycleDay(NetworkTemplate template) {
        if (mPolicy == null) {
            return CYCLE_DAY_FOR_UNKNOWN;
        }

        String id = template.getSubscriberId();

        int realCycleDay = mPolicy.getCycleDay(template);

        int savedCycleDay = 1;
        String value = getPreference(mApp,
                id, "cycle_day");
        if (value != null && value.length() > 0) {
            try {
                savedCycleDay = Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }

        if (savedCycleDay != realCycleDay) {
            if (realCycleDay > 0) { // using real cycle day
                setPreference(mApp, id,
                        "cycle_day", Integer.toString(realCycleDay));
                return realCycleDay;
            }

            // no real cycle day, apply the saved one
            Time time = new Time();
            // Example: stored 15 and editor 0 sets the editor to 15 in the default time zone,
            // which a new Time carries, and returns 15.
            mPolicy.setCycleDay(template, savedCycleDay, time.timezone);
        }

        return savedCycleDay;
    }

    /**
     * Stored package size in bytes; an empty or unparsable value gives 0.
     */
    public long getTrafficPackageBytes(NetworkTemplate template) {
        String id = template.getSubscriberId();
        String value = getPreference(mApp, id, "traffic_pkg");

        long bytes = 0;
        try {
            bytes = Long.parseLong(value);
        } catch (NumberFormatException e) {
        }

        return bytes;
    }

    /**
     * Never returns null: a missing service, a failure or a null reply yields an empty history
     * with hourly buckets.
     */
    public NetworkStatsHistory getHistory(NetworkTemplate template) {
        NetworkStatsHistory history = null;
        try {
            if (mService != null) {
                history = mService.getNetworkHistory(template);
            }
        } catch (Exception e) {
            Log.w(TAG, "Get history for network failed, err: " + e.getMessage());
        }

        if (history == null) {
            history = new NetworkStatsHistory(AlarmManager.INTERVAL_HOUR);
        }

        return history;
    }

    /**
     * Same fallback as getHistory for one uid and stats set.
     */
    public NetworkStatsHistory getUidHistory(NetworkTemplate template, int uid, int set) {
        NetworkStatsHistory history = null;
        try {
            if (mService != null) {
                history = mService.getNetworkHistoryForUid(template, uid, set);
            }
        } catch (Exception e) {
            Log.w(TAG, "Get history for uid " + uid + " failed, err: " + e.getMessage());
        }

        if (history == null) {
            history = new NetworkStatsHistory(AlarmManager.INTERVAL_HOUR);
        }

        return history;
    }

    /**
     * Policy warning bytes, or -1 when no editor exists.
     */
    public long getPolicyWarning(NetworkTemplate template) {
        if (mPolicy == null) {
            return -1L;
        }

        return mPolicy.getWarningBytes(template);
    }

    /**
     * A policy limit or positive warning turns the plan on even if the stored flag is off; with
     * neither, the plan is off unless usage is marked unlimited; with no stored flag, the policy
     * alone decides.
     */
    public boolean isDataPlanEnabled(NetworkTemplate template) {
        boolean hasLimit = hasPolicyLimit(template);
        boolean hasWarning = getPolicyWarning(template) > 0;

        boolean initEnabled = hasLimit || hasWarning;

        String id = template.getSubscriberId();
        String value = getPreference(mApp, id,
                "data_plan_enabled");
        boolean enabled = Boolean.parseBoolean(value);

        if (value == null || value.length() == 0) { // first-use, reset
            enabled = initEnabled;
        } else if (initEnabled && !enabled) { // set limit again
            enabled = true;
        } else if (!initEnabled && !isUsageUnlimited(template)) {
            enabled = false;
        }

        return enabled;
    }

    /**
     * Returns the service's isMobileDataEnabled answer; false without a service or on failure.
     */
    public boolean isMobileDataEnabled() {
        if (mService == null) {
            return false;
        }

        try {
            return mService.isMobileDataEnabled();
        } catch (Exception e) {
            Log.w(TAG, "Check if mobile data enabled failed, err: " + e.getMessage());
        }

        return false;
    }

    /**
     * Mirrors each uid's rule for the active network onto net id 2, blocking when the active
     * network is blocked and unblocking otherwise.
     */
    public void updateBlockingForActiveNetwork() {
        int netId = getActiveNetworkType();

        synchronized (mBlockedModules) {
            // The key set and each list are copied because setUidBlocked changes the map while
            // this loop runs; Java monitors are reentrant, so its nested lock succeeds.
            Set<Integer> uids = new HashSet<Integer>(mBlockedModules.keySet());

            for (Integer uid : uids) {
                List<Integer> netIds = new ArrayList<Integer>(mBlockedModules.get(uid));
                if (netIds.contains(netId)) {
                    if (!netIds.contains(2)) { // not blocked yet
                        setUidBlocked(uid, 2, true);
                    }
                } else {
                    setUidBlocked(uid, 2, false);
                }
            }
        }
    }

    /**
     * Blocks or frees mobile data (net id 1) for the Google services packages, as the
     * allow_mobile_data setting asks; a package that is not installed is skipped.
     */
    public void restrictGmsNetwork(boolean restrict) {
        PackageManager pm = mApp.getPackageManager();
        for (String pkg : new String[] {"com.google.android.gms", "com.google.android.gsf"}) {
            try {
                setUidBlocked(pm.getPackageUid(pkg, 0), 1, restrict);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, pkg + " is not installed");
            }
        }
    }

    /**
     * 0 for connected wifi, 1 for connected mobile, -1 for anything else or no connection; the
     * numbers match the net ids used above.
     */
    public int getActiveNetworkType() {
        ConnectivityManager cm =
                (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info == null || !info.isConnected()) {
            return -1;
        }

        switch (info.getType()) {
        case ConnectivityManager.TYPE_WIFI:
            return 0;
        case ConnectivityManager.TYPE_MOBILE:
            return 1;
        default:
            return -1;
        }
    }

    /**
     * Inserts one row when blocking; when unblocking deletes the uid's row for that net id, or all
     * its rows when netId is -1. Returns false when the provider call fails.
     */
    private boolean setUidBlockedInternal(int uid, int netId, boolean blocked) {
        boolean ret = true;
        if (blocked) {
            final ContentValues values = new ContentValues();
            values.put("APPUID", uid);
            values.put("BLOCKED_INTERFACE", netId);

            try {
                mApp.getContentResolver().insert(BLOCKED_IFACE_URI, values);
            } catch (Exception e) {
                ret = false;
                Log.w(TAG, "Add the blocked interface " + netId + " for " +
                        uid + " failed, err: " + e.getMessage());
            }
        } else {
            String where = "APPUID" + "=" + uid;
            if (netId != -1) {
                where += " AND " +
                        "BLOCKED_INTERFACE" + "=" + netId;
            }

            try {
                mApp.getContentResolver().delete(BLOCKED_IFACE_URI,
                        where, null);
            } catch (Exception e) {
                ret = false;
                Log.w(TAG, "Remove the blocked interface " + netId + " for " +
                        uid + " failed, err: " + e.getMessage());
            }
        }

        return ret;
    }

    /**
     * Persists first and calls the service only when that worked; a failed service call rolls the
     * provider row back while mBlockedModules keeps the new state.
     */
    private void setUidModuleRule(int uid, int module, boolean reject) {
        if (mService == null) {
            Log.w(TAG, "MobileManagerService has not connected, skip setting uid rules.");
            return;
        }

        if (setUidBlockedInternal(uid, module, reject)) {
            Set<String> ifaceNames = NetworkManager.getIfacesForNetId(
                    mApp, module);

            for (String ifaceName : ifaceNames) {
                try {
                    mService.setUidInterfaceRules(uid, ifaceName, reject);
                } catch (Exception e) {
                    Log.w(TAG, "Set interface rules for " + uid + " failed, err: " + e.getMessage());
                    setUidBlockedInternal(uid, module, !reject);
                }
            }
        }
    }

    /**
     * Arms both leisure alarms only when leisure is enabled.
     */
    private void scheduleLeisureAlarms(LeisureLimitInfo leisureInfo) {
        if (!leisureInfo.enabled) { // not enabled
            return;
        }

        scheduleDailyAlarm(LEISURE_START, LEISURE_START_ALARM,
                leisureInfo.startHour, leisureInfo.startMinute);
        scheduleDailyAlarm(LEISURE_END, LEISURE_END_ALARM,
                leisureInfo.endHour, leisureInfo.endMinute);
    }

    /**
     * Arms a one-shot exact wakeup at the next hour:minute strictly after now; at 22:30 with 22:00
     * it fires 22:00 tomorrow. Another call of updateUsageLimit or reloadSettings arms the next
     * day.
     */
    private void scheduleDailyAlarm(String action, int requestCode,
            int hour, int minute) {
        AlarmManager am = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);

        long currTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currTime);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long nextTime = calendar.getTimeInMillis();

        if (nextTime <= currTime) {
            calendar.setTimeInMillis(nextTime);
            calendar.add(Calendar.DATE, 1);
            nextTime = calendar.getTimeInMillis();
        }

        Intent intent = new Intent();
        intent.setAction(action);
        intent.setComponent(new ComponentName(mApp, Initializer.InitializerService.class));
        // The same request code and intent give the same PendingIntent, so the cancel removes the
        // earlier alarm and only one stays armed per action.
        PendingIntent pendingIntent = PendingIntent.getForegroundService(
                mApp, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.cancel(pendingIntent);
        am.setExact(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
    }

    /**
     * Rebuilds mBlockedModules from provider rows, skipping uids that no longer have packages;
     * those uids are cleared after the lock is released, which queues removal of their rows and
     * service rules.
     */
    private void loadBlockedInterfaces() {
        Set<Integer> needRemoves = new HashSet<Integer>();

        synchronized (mBlockedModules) {
            mBlockedModules.clear();

            Cursor c = null;
            try {
                c = mApp.getContentResolver().query(BLOCKED_IFACE_URI, null, null, null, null);

                if (c != null && c.moveToFirst()) {
                    int uidCol = c.getColumnIndex("APPUID");
                    int ifaceCol = c.getColumnIndex("BLOCKED_INTERFACE");

                    PackageManager pm = mApp.getPackageManager();

                    do {
                        int uid = c.getInt(uidCol);

                        String[] pkgs = pm.getPackagesForUid(uid);
                        if (pkgs == null) {
                            needRemoves.add(uid);

                            // continue in a do-while jumps to the moveToNext condition, so the
                            // cursor still advances.
                            continue;
                        }

                        int iface = c.getInt(ifaceCol);

                        List<Integer> ifaces = mBlockedModules.get(uid);
                        if (ifaces == null) {
                            ifaces = new ArrayList<Integer>();
                            mBlockedModules.put(uid, ifaces);
                        }

                        ifaces.add(iface);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                Log.w(TAG, "Load blocked interface failed, err: " + e.getMessage());
            } finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        for (Integer uid : needRemoves) {
            setUidModulesRule(uid, false);
        }
    }

    /**
     * Rebuilds firewall state from the service's per-uid interface names: wlan0 becomes module 0,
     * every other name module 1, with a provider row written for each.
     */
    private void restoreBlockedInterfaces() {
        if (mService == null) {
            Log.w(TAG, "MobileManagerService has not connected, skip restoring blocked interface.");
            return;
        }

        Map<Integer, List<String>> blocked = null;
        try {
            blocked = mService.getUidInterfaceRules();
        } catch (Exception e) {
            Log.w(TAG, "Get uid interface rules failed, err: " + e.getMessage());
        }

        if (blocked == null) {
            return;
        }

        Set<String> ifaces = new HashSet<String>();

        Set<Integer> uids = blocked.keySet();

        synchronized (mBlockedModules) {
            mBlockedModules.clear();

            for (Integer uid : uids) {
                List<String> names = blocked.get(uid);
                List<Integer> modules = new ArrayList<Integer>();
                for (String name : names) {
                    // Every name other than wlan0 is recorded so the stored mobile interface list
                    // is replaced with it below.
                    int module = 1;
                    if ("wlan0".equals(name)) {
                        module = 0;
                    } else if (!ifaces.contains(name)) {
                        ifaces.add(name);
                    }

                    if (!modules.contains(module)) {
                        modules.add(module);
                        setUidBlockedInternal(uid, module, true);
                    }
                }

                mBlockedModules.put(uid, modules);
            }
        }

        // Runs after the lock is released; an empty set clears all stored names, so
        // getIfacesForNetId falls back to the fixed mobile name.
        resetIfaces(mApp, ifaces);
    }

    /**
     * Passes the restrict flag to the service's setInterfaceRestrict for each interface of the module;
     * failures are printed and the loop goes on.
     */
    private void setIfaceRestrict(int moduleId, boolean restrict) {
        if (mService == null) {
            Log.w(TAG, "MobileManagerService has not connected, skip setting interface restrict.");
            return;
        }

        Set<String> ifaces = NetworkManager.getIfacesForNetId(mApp, moduleId);

        for (String iface : ifaces) {
            try {
                mService.setInterfaceRestrict(iface, restrict);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mobile template for the subscriber id from getDefaultSubscriberId, which may be null.
     */
    public static NetworkTemplate getDefaultMobileTemplate(Context context) {
        return NetworkTemplate.buildTemplateMobileAll(getDefaultSubscriberId(context));
    }

    /**
     * Builds the stats template for a net id: wifi wildcard, SIM 1 or default mobile, SIM 2, 3G
     * and lower, 4G or ethernet; unknown ids throw.
     */
    public static NetworkTemplate getTemplate(Context context, int netId) {
        switch (netId) {
        case 0:
            return NetworkTemplate.buildTemplateWifiWildcard();
        case 1: {
            NetworkTemplate template;
            if (isDsdsMode()) {
                String id = getSubscriberIdBySubId(context, getSubIdForSlot(context, 0));
                template = NetworkTemplate.buildTemplateMobileAll(id);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                template = getDefaultMobileTemplate(context);
            } else {
                String id = getSubscriberId(context);
                template = NetworkTemplate.buildTemplateMobileAll(id);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // checkCallingOrSelfPermission also counts this app's own grants, so calls made
                // outside a binder call are checked against this app.
                boolean canReadPhoneState = context.checkCallingOrSelfPermission(
                        "android.permission.READ_PRIVILEGED_PHONE_STATE")
                        == PackageManager.PERMISSION_GRANTED
                        || context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE")
                        == PackageManager.PERMISSION_GRANTED;
                NetworkTemplate.normalize(template,
                        canReadPhoneState ? tm.getMergedSubscriberIds() : null);
            }
            return template;
        }
        case 2:
            return NetworkTemplate.buildTemplateMobileAll(
                    getSubscriberIdBySubId(context, getSubIdForSlot(context, 1)));
        case 3:
            return NetworkTemplate.buildTemplateMobileWithRatType(getSubscriberId(context),
                    TelephonyManager.NETWORK_TYPE_UMTS, NetworkStats.METERED_YES);
        case 4:
            return NetworkTemplate.buildTemplateMobileWithRatType(getSubscriberId(context),
                    TelephonyManager.NETWORK_TYPE_LTE, NetworkStats.METERED_YES);
        case 5:
            return NetworkTemplate.buildTemplateEthernet();
        default:
            throw new IllegalStateException("unknown netId: " + netId);
        }
    }

    /**
     * Runs queued firewall work on the NetPolicyThread looper; every message waits for the service
     * before doing anything.
     */
    private class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mService == null) {
                // A copy is queued because the looper recycles msg after handleMessage returns;
                // this repeats every 500 ms with no retry limit.
                Message newMsg = Message.obtain(msg);
                this.sendMessageDelayed(newMsg, 500);
                return;
            }

            boolean exists;

            Bundle data = msg.getData();
            int what = msg.what;
            switch (what) {
            case MESSAGE_UPDATE_IFACES_RULES:
                if (data == null) {
                    return;
                }

                int uid = data.getInt("uid");
                int moduleId = data.getInt("module_id");
                boolean reject = data.getBoolean("reject");
                synchronized (mBlockedModules) {
                    List<Integer> modules = mBlockedModules.get(uid);
                    exists = modules != null && modules.contains(moduleId);
                }

                // apply only when the request still matches the current blocked state
                if (reject == exists) {
                    setUidModuleRule(uid, moduleId, reject);
                }
                return;
            case MESSAGE_SET_IFACES_RESTRICT:
                if (data == null) {
                    return;
                }

                moduleId = data.getInt("module_id");
                reject = data.getBoolean("reject");
                setIfaceRestrict(moduleId, reject);
                return;
            case MESSAGE_UPDATE_FIREWALL:
                if (data == null) {
                    return;
                }

                // A missing flag counts as true; setFirewallEnabled then runs on this thread.
                final boolean enable = data.getBoolean("enable_firewall", true);

                setFirewallEnabled(enable);
                return;
            default:
                return;
            }

        }

    }

}
