/*
 * Keeps one shared instance that tracks which apps are blocked from Wi-Fi or mobile data and keeps
 * the mobile data-usage limit in step with user settings. Blocked modules per uid live in
 * mUidBlockedIfaces, are mirrored in the provider's firewall table, and reach the IMobileManager
 * service as per-interface rules. Module 0 maps to wlan0 and module 1 to the recorded set of
 * mobile interfaces. Limits, warnings, leisure windows, traffic packages and byte adjustments are
 * stored as per-subscriber rows in the provider and folded into the NetworkPolicyEditor limit.
 * Most service-backed calls do nothing until setService supplies a service. Firewall changes are
 * queued to a handler running on its own thread.
 */
package com.teltario.mobilemanager.firewall;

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
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.util.Pair;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.net.NetworkPolicyEditor;
import com.teltario.mobilemanager.provider.MobileManagerProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.time.ZonedDateTime;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.IntConsumer;

/**
 * Manages network usage policies and per-app firewall rules.
 */
public final class NetworkManager {
	private static final String TAG = "NetworkManager";

	// 5 GB
	private static final long DEFAULT_USAGE_LIMIT = 5368709120L;

	// Wi-Fi and mobile module ids
	public static final int[] MODULE_IDS = { 0, 1 };
	/**
	 * Both restrict flags are read from the private "net" SharedPreferences in setFirewallEnabled,
	 * not from the provider table used for the other settings.
	 */
	private static final String FIREWALL_RESTRICT_WIFI_KEY = "firewall_restrict_wifi";
	private static final String FIREWALL_RESTRICT_MOBILE_DATA_KEY = "firewall_restrict_mobile_data";

	MobileManagerApplication mApplication;

	/**
	 * Null until setService is called; most methods check it and fall back to a default result or
	 * skip the work.
	 */
	IMobileManager mService;
	/**
	 * Created together with mService in setService and cleared with it, so a non-null editor
	 * implies a connected service.
	 */
	private NetworkPolicyEditor mPolicyHelper;
	/**
	 * Cache of leisure settings keyed by subscriber id, filled lazily by getLeisurePolicy and
	 * replaced by setLeisurePolicy; every access holds this map's monitor.
	 */
	private Map<String, LeisureLimitInfo> mLeisurePolicies = new HashMap<String, LeisureLimitInfo>();

	private List<Integer> mPendingUids = new ArrayList<Integer>();

	/**
	 * Maps each uid to the module ids (0 or 1) it is blocked on; all reads and writes synchronize
	 * on the map itself.
	 */
	HashMap<Integer, List<Integer>> mUidBlockedIfaces = new HashMap<Integer, List<Integer>>();
	/**
	 * Callbacks told a uid whenever setBlockedModule releases one of its modules; guarded by its
	 * own monitor.
	 */
	private final List<IntConsumer> mUidListeners = new ArrayList<IntConsumer>();

	/**
	 * Preference keys stored as PREF_NAME rows in the provider's net preference table, one row per
	 * subscriber id and key.
	 */
	private static final String PREF_USAGE_LIMIT = "usage_limit";
	private static final String PREF_USAGE_WARNING = "usage_warning";
	private static final String PREF_LEISURE_LIMIT = "leisure_limit";
	private static final String PREF_LEISURE_LIMIT_ENABLED = "leisure_limit_enabled";
	private static final String PREF_LEISURE_START_HOUR = "leisure_start_hr";
	private static final String PREF_LEISURE_START_MINUTE = "leisure_start_min";
	private static final String PREF_LEISURE_END_HOUR = "leisure_end_hr";
	private static final String PREF_LEISURE_END_MINUTE = "leisure_end_min";
	private static final String PREF_CYCLE_DAY = "cycle_day";
	private static final String PREF_ADJUST_TOTAL_BYTES = "adjust_total_bytes";
	private static final String PREF_ADJUST_VALIDATE_TIME = "adjust_validate_time";
	private static final String PREF_TRAFFIC_PKG_ENABLED = "traffic_pkg_enabled";
	private static final String PREF_TRAFFIC_PKG = "traffic_pkg";

	/**
	 * Rows hold APPUID and BLOCKED_INTERFACE, where the interface column stores a module id rather
	 * than an interface name.
	 */
	static final Uri BLOCKED_IFACE_URI = MobileManagerProvider.firewallUri;

	/**
	 * Fallback span used when no policy cycle is known, both for the cycle window and for the
	 * cycle boundary helpers.
	 */
	private static final long FOUR_WEEKS_MS = DateUtils.DAY_IN_MILLIS * 28;
	/**
	 * Shared mutable calendar used by atHourOfDay and isInLeisureTime; its time zone is fixed at
	 * creation until onTimeZoneChanged resets it.
	 */
	private Calendar mCalendar;

	/**
	 * Handler bound to the NetPolicyThread looper; firewall messages and the restore task run
	 * there rather than on the caller's thread.
	 */
	Handler mHandler;

	private static NetworkManager instance = null;

	private static final int MSG_FIREWALL_CHANGED = 0;
	private static final int MSG_FIREWALL_SWITCH_CHANGED = 2;

	/**
	 * Asks the service for the subscriber id of a subscription; a null service or any remote
	 * failure ends in the catch, so the result is then the empty string.
	 */
	public static String getSubscriberIdBySubId(Context context, long subId) {
		IMobileManager service = ((MobileManagerApplication) context.getApplicationContext())
				.getService();
		String subscriberId = "";
		try {
			subscriberId = service.getSubscriberIdBySubId(subId);
		} catch (Exception e) {
			Log.w(TAG, "Get subscriber Id by sub Id failed, err: " + e.getMessage());
		}
		return subscriberId;
	}

	/**
	 * Returns the value of the first row matching subscriber and key, or the empty string when
	 * there is no row or the query fails; a null subscriber id is looked up as "0".
	 */
	private static String getPreference(Context context, String subId, String key) {
		String value = "";

		if (subId == null) {
			subId = "0";
		}

		final ContentResolver resolver = context.getContentResolver();

		Cursor cursor = null;
		try {
			final String[] columnName = { "PREF_VALUE" };
			final String strWhere = "SUBSCRIBER_ID=? AND PREF_NAME=?";
			final String[] selectionArgs = { subId, key };

			cursor = resolver.query(MobileManagerProvider.netPrefUri, columnName, strWhere,
					selectionArgs, null);
			if (null != cursor && cursor.moveToFirst()) {
				int nIndex = cursor.getColumnIndex("PREF_VALUE");
				value = cursor.getString(nIndex);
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
	 * Delete-then-insert keeps a single row per subscriber and key; only the insert is guarded, so
	 * a failing delete propagates to the caller.
	 */
	private static void setPreference(Context context, String subId, String key, String value) {
		final ContentResolver resolver = context.getContentResolver();

		String strWhere = "SUBSCRIBER_ID=? AND PREF_NAME=?";
		String[] selectionArgs = { subId, key };
		resolver.delete(MobileManagerProvider.netPrefUri, strWhere, selectionArgs);

		ContentValues values = new ContentValues();
		values.put("SUBSCRIBER_ID", subId);
		values.put("PREF_NAME", key);
		values.put("PREF_VALUE", value);
		try {
			resolver.insert(MobileManagerProvider.netPrefUri, values);
		} catch (Exception e) {
			Log.w(TAG, "Failed to set preference [" + key + ", " + value + "], err: "
					+ e.getMessage());
		}
	}

	/**
	 * Collects every interface name recorded under NET_ID 1 (mobile); the set is empty when
	 * nothing is stored or the query fails.
	 */
	private static Set<String> getMobileIfaces(Context context) {
		Set<String> ifaces = new HashSet<String>();

		final ContentResolver resolver = context.getContentResolver();

		Cursor cursor = null;
		try {
			final String[] columnName = { "IFACE_NAME" };
			final String strWhere = "NET_ID=?";
			final String[] netIds = { Integer.toString(1) };

			cursor = resolver.query(MobileManagerProvider.ifaceUri, columnName, strWhere, netIds,
					null);
			if (null != cursor && cursor.moveToFirst()) {
				final int nameIndex = cursor.getColumnIndex("IFACE_NAME");
				do {
					ifaces.add(cursor.getString(nameIndex));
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
		return ifaces;
	}

	/**
	 * Replaces the whole mobile interface set: old NET_ID 1 rows are removed first, then each name
	 * is inserted, and a failed insert only logs and moves on.
	 */
	private static void setMobileIfaces(Context context, Set<String> ifaces) {
		final ContentResolver resolver = context.getContentResolver();

		String strWhere = "NET_ID=?";
		String[] netIds = { Integer.toString(1) };
		resolver.delete(MobileManagerProvider.ifaceUri, strWhere, netIds);

		for (String iface : ifaces) {
			ContentValues values = new ContentValues();
			values.put("IFACE_NAME", iface);
			values.put("NET_ID", Integer.valueOf(1));
			try {
				resolver.insert(MobileManagerProvider.ifaceUri, values);
			} catch (Exception e) {
				Log.w(TAG, "Failed to reset iface, " + iface + ", err: " + e.getMessage());
			}
		}
	}

	/**
	 * Records a mobile interface if it is not known yet.
	 *
	 * @return true if a new interface other than the default mobile one was added
	 */
	public static boolean updateMobileIface(Context context, String iface) {
		// Returns true only when the interface is new and differs from the default mobile name,
		// e.g. with default rmnet_data0 recording rmnet_data1 returns true while recording
		// rmnet_data0 for the first time returns false; a failed insert still counts.
		boolean changed = false;
		if (!getMobileIfaces(context).contains(iface)) {
			final ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("IFACE_NAME", iface);
			values.put("NET_ID", Integer.valueOf(1));
			try {
				resolver.insert(MobileManagerProvider.ifaceUri, values);
			} catch (Exception e) {
				Log.w(TAG, "Failed to update iface, " + iface + ", err: " + e.getMessage());
			}
			if (!getIfaceNameForModule(1).equals(iface)) {
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * Persists the blocked state first and only then pushes a rule to each interface of the
	 * module; if the service call for one interface fails the stored row is flipped back, so the
	 * table follows the last failure.
	 */
	static void applyUidInterfaceRules(NetworkManager manager, int uid, int moduleId,
			boolean reject) {
		if (manager.mService == null) {
			Log.w(TAG, "MobileManagerService has not connected, skip setting uid rules.");
		} else if (manager.updateBlockedIface(uid, moduleId, reject)) {
			for (String iface : getIfacesForModule(manager.mApplication, moduleId)) {
				try {
					manager.mService.setUidInterfaceRules(uid, iface, reject);
				} catch (Exception e) {
					Log.w(TAG, "Set interface rules for " + uid + " failed, err: " + e.getMessage());
					// roll back the stored state
					manager.updateBlockedIface(uid, moduleId, !reject);
				}
			}
		}
	}

	/**
	 * Sets the restrict flag on every interface of the module; a RemoteException on one interface
	 * is printed and the loop continues with the rest.
	 */
	static void applyInterfaceRestrict(NetworkManager manager, int moduleId, boolean restrict) {
		if (manager.mService == null) {
			Log.w(TAG, "MobileManagerService has not connected, skip setting interface restrict.");
		} else {
			for (String iface : getIfacesForModule(manager.mApplication, moduleId)) {
				try {
					manager.mService.setInterfaceRestrict(iface, restrict);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Rebuilds the blocked interfaces of each uid from the rules held by the service.
	 */
	static void restoreBlockedIfaces(NetworkManager manager) {
		// Skips entirely without a service, and leaves the cached map untouched when the rule
		// query fails or returns null.
		if (manager.mService == null) {
			Log.w(TAG, "MobileManagerService has not connected, skip restoring blocked interface.");
		} else {
			Map<Integer, List<String>> uidRules;
			try {
				uidRules = manager.mService.getUidInterfaceRules();
			} catch (Exception e) {
				Log.w(TAG, "Get uid interface rules failed, err: " + e.getMessage());
				uidRules = null;
			}
			if (uidRules != null) {
				Set<String> mobileIfaces = new HashSet<String>();
				Set<Integer> uids = uidRules.keySet();
				synchronized (manager.mUidBlockedIfaces) {
					manager.mUidBlockedIfaces.clear();
					for (Integer uid : uids) {
						List<String> ifaces = uidRules.get(uid);
						List<Integer> modules = new ArrayList<Integer>();
						// Maps each interface to a module and adds a module to the uid's list and
						// the table once, e.g. rules [wlan0, rmnet_data0, rmnet_data1] give
						// modules [0, 1] and record both rmnet names as mobile.
						for (String iface : ifaces) {
							// every interface other than wlan0 counts as mobile
							Integer moduleId = 1;
							if ("wlan0".equals(iface)) {
								moduleId = 0;
							} else if (!mobileIfaces.contains(iface)) {
								mobileIfaces.add(iface);
							}
							if (!modules.contains(moduleId)) {
								modules.add(moduleId);
								manager.updateBlockedIface(uid.intValue(), moduleId.intValue(), true);
							}
						}
						manager.mUidBlockedIfaces.put(uid, modules);
					}
				}
				// Runs after the lock is released and overwrites the stored mobile interface set
				// with exactly the interfaces seen in the service rules.
				setMobileIfaces(manager.mApplication, mobileIfaces);
			}
		}
	}

	/**
	 * Loads the blocked interfaces of each uid from the database and unblocks
	 * uids that no longer belong to any package.
	 */
	static void loadBlockedIfaces(NetworkManager manager) {
		// Uids whose packages are gone are gathered while the lock is held and released
		// afterwards, so unblockUid's listener calls and messages run outside this block.
		Set<Integer> staleUids = new HashSet<Integer>();
		synchronized (manager.mUidBlockedIfaces) {
			manager.mUidBlockedIfaces.clear();
			Cursor cursor = null;
			try {
				cursor = manager.mApplication.getContentResolver().query(BLOCKED_IFACE_URI, null,
						null, null, null);
				if (null != cursor && cursor.moveToFirst()) {
					final int uidIndex = cursor.getColumnIndex("APPUID");
					final int moduleIdIndex = cursor.getColumnIndex("BLOCKED_INTERFACE");
					final PackageManager pm = manager.mApplication.getPackageManager();
					do {
						int uid = cursor.getInt(uidIndex);
						// A null package list means no installed package owns the uid any more;
						// its rows are not loaded into the map.
						if (pm.getPackagesForUid(uid) == null) {
							staleUids.add(uid);
						} else {
							int moduleId = cursor.getInt(moduleIdIndex);
							List<Integer> modules = manager.mUidBlockedIfaces.get(uid);
							if (modules == null) {
								modules = new ArrayList<Integer>();
								manager.mUidBlockedIfaces.put(uid, modules);
							}
							modules.add(Integer.valueOf(moduleId));
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Log.w(TAG, "Load blocked interface failed, err: " + e.getMessage());
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
					}
				}
			}
		}
		// Each stale uid gets one release per module id, which queues messages and notifies
		// listeners as setBlockedModule does.
		for (Integer uid : staleUids) {
			manager.unblockUid(uid);
		}
	}

	/**
	 * Keeps the calendar date of timeMillis in mCalendar's zone and sets the clock to
	 * hour:minute:00.000, e.g. 15:42 with 23 and 0 gives 23:00:00 on the same day.
	 */
	private long atHourOfDay(long timeMillis, int hour, int minute) {
		mCalendar.setTimeInMillis(timeMillis);
		mCalendar.set(Calendar.HOUR_OF_DAY, hour);
		mCalendar.set(Calendar.MINUTE, minute);
		mCalendar.set(Calendar.SECOND, 0);
		mCalendar.set(Calendar.MILLISECOND, 0);
		return mCalendar.getTimeInMillis();
	}

	/**
	 * Computes the next wall-clock occurrence of hour:minute and sets an exact wake-up alarm that
	 * starts InitializerService with the action; the request code keeps different alarms apart.
	 */
	private void scheduleDailyAlarm(String act, int reqCode, int hour, int minute) {
		final AlarmManager am = (AlarmManager) mApplication.getSystemService(Context.ALARM_SERVICE);

		final long now = System.currentTimeMillis();

		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long date = cal.getTimeInMillis();
		// The time has already passed today, so schedule it for the next day
		if (date <= now) {
			cal.setTimeInMillis(date);
			cal.add(Calendar.DATE, 1);
			date = cal.getTimeInMillis();
		}

		Intent intent = new Intent();
		intent.setAction(act);
		intent.setComponent(new ComponentName(mApplication,
				Initializer.InitializerService.class));
		final PendingIntent pi = PendingIntent.getService(mApplication, reqCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// cancel previous daily alarm
		am.cancel(pi);
		am.setExact(AlarmManager.RTC_WAKEUP, date, pi);
	}

	/**
	 * Inserts a row when rejecting and deletes matching rows when releasing; moduleId -1 deletes
	 * every row of the uid. Returns false only when the provider call throws.
	 */
	private boolean updateBlockedIface(int uid, int moduleId, boolean reject) {
		boolean success = true;
		if (reject) {
			ContentValues values = new ContentValues();
			values.put("APPUID", Integer.valueOf(uid));
			values.put("BLOCKED_INTERFACE", Integer.valueOf(moduleId));
			try {
				mApplication.getContentResolver().insert(BLOCKED_IFACE_URI, values);
			} catch (Exception e) {
				Log.w(TAG, "Add the blocked interface " + moduleId + " for " + uid
						+ " failed, err: " + e.getMessage());
				success = false;
			}
		} else {
			try {
				String strWhere = null;
				if (moduleId == -1) {
					strWhere = "APPUID=" + uid;
				} else {
					strWhere = "APPUID=" + uid + " AND BLOCKED_INTERFACE=" + moduleId;
				}
				mApplication.getContentResolver().delete(BLOCKED_IFACE_URI, strWhere, null);
			} catch (Exception e) {
				Log.w(TAG, "Remove the blocked interface " + moduleId + " for " + uid
						+ " failed, err: " + e.getMessage());
				success = false;
			}
		}

		return success;
	}

	/**
	 * Answers whether now lies inside today's window; equal start and end means an empty window,
	 * and a disabled policy is never in leisure time.
	 */
	private boolean isInLeisureTime(LeisureLimitInfo info) {
		boolean inLeisureTime = false;
		if (info.enabled) {
			final long now = System.currentTimeMillis();
			final long start = atHourOfDay(now, info.startHour, info.startMinute);
			long end = atHourOfDay(now, info.endHour, info.endMinute);

			if (start != end) {
				// For a window crossing midnight such as 23:00 to 07:00, 02:00 is inside because
				// it is before today's end, and 23:30 is inside because the end is moved to 07:00
				// tomorrow.
				if (end < start) {
					// Time interval across the day
					if (now < end) {
						inLeisureTime = true;
					}
					mCalendar.setTimeInMillis(end);
					mCalendar.add(Calendar.DATE, 1);
					end = mCalendar.getTimeInMillis();
				}

				if (now >= start && now < end) {
					inLeisureTime = true;
				}
			}
		}
		return inLeisureTime;
	}

	/**
	 * netId 0 is Wi-Fi, 1 the first or only SIM, 2 the second SIM, 3 and 4 mobile restricted to
	 * UMTS or LTE, 5 Ethernet; any other value throws IllegalStateException.
	 */
	public static NetworkTemplate buildNetworkTemplate(Context context, int netId) {
		NetworkTemplate networkTemplate = null;
		switch (netId) {
		case 0:
			networkTemplate = NetworkTemplate.buildTemplateWifiWildcard();
			break;
		case 1:
			if (isMultiSimDSDS()) {
				long subId = getSubId(context, 0);
				String subscriberId = getSubscriberIdBySubId(context, subId);
				networkTemplate = NetworkTemplate.buildTemplateMobileAll(subscriberId);
			} else {
				String subscriberId = getSubscriberId(context);
				networkTemplate = NetworkTemplate.buildTemplateMobileAll(subscriberId);
			}
			break;
		case 2:
			long subId = getSubId(context, 1);
			String subscriberId = getSubscriberIdBySubId(context, subId);
			networkTemplate = NetworkTemplate.buildTemplateMobileAll(subscriberId);
			break;
		case 3:
			subscriberId = getSubscriberId(context);
			networkTemplate = NetworkTemplate.buildTemplateMobileWithRatType(subscriberId,
					TelephonyManager.NETWORK_TYPE_UMTS, NetworkStats.METERED_YES);
			break;
		case 4:
			subscriberId = getSubscriberId(context);
			networkTemplate = NetworkTemplate.buildTemplateMobileWithRatType(subscriberId,
					TelephonyManager.NETWORK_TYPE_LTE, NetworkStats.METERED_YES);
			break;
		case 5:
			networkTemplate = NetworkTemplate.buildTemplateEthernet();
			break;
		default:
			throw new IllegalStateException("unknown netId: " + netId);
		}

		return networkTemplate;
	}

	/**
	 * Returns null for an unknown module, so callers that iterate the result must pass 0 or 1;
	 * mobile falls back to the default interface name when none are recorded.
	 */
	public static Set<String> getIfacesForModule(Context context, int moduleId) {
		Set<String> ifaces = new HashSet<String>();
		switch (moduleId) {
		case 0:
			ifaces.add(getIfaceNameForModule(moduleId));
			break;
		case 1:
			ifaces = getMobileIfaces(context);
			if (ifaces.size() == 0) {
				ifaces.add(getIfaceNameForModule(moduleId));
			}
			break;
		default:
			Log.w(TAG, "Unknown module id: " + moduleId);
			ifaces = null;
			break;
		}

		return ifaces;
	}

	/**
	 * The mobile default depends on the ro.hardware system property: one hardware value gives
	 * rmnet_data0, everything else usb0. Unknown modules give the empty string.
	 */
	private static String getIfaceNameForModule(int moduleId) {
		String iface;
		switch (moduleId) {
		case 0:
			iface = "wlan0";
			break;
		case 1:
			if ("qcom".equals(SystemProperties.get("ro.hardware"))) {
				iface = "rmnet_data0";
			} else {
				iface = "usb0";
			}
			break;
		default:
			Log.w(TAG, "Unknown module id: " + moduleId);
			iface = "";
			break;
		}
		return iface;
	}

	/**
	 * Queues a module-wide reject change to mHandler's thread under MSG_FIREWALL_SWITCH_CHANGED
	 * with the module id and flag in the data bundle.
	 */
	private void sendModuleRejectMessage(int moduleId, boolean reject) {
		final Bundle data = new Bundle();
		data.putInt("module_id", moduleId);
		data.putBoolean("reject", reject);

		final Message message = Message.obtain(mHandler);
		message.what = MSG_FIREWALL_SWITCH_CHANGED;
		message.setData(data);
		message.sendToTarget();
	}

	/**
	 * Separate request codes 100 and 101 keep the start and end alarms from replacing each other;
	 * a disabled policy schedules nothing and cancels nothing.
	 */
	private void scheduleLeisureAlarms(LeisureLimitInfo info) {
		if (info.enabled) {
			scheduleDailyAlarm("leisure_time_start", 100, info.startHour, info.startMinute);
			scheduleDailyAlarm("leisure_time_end", 101, info.endHour, info.endMinute);
		}
	}

	/**
	 * Creates the instance from the application context on the first call; later calls leave the
	 * existing instance as it is.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new NetworkManager(context);
		}
	}

	/**
	 * Same lazy creation as init, returning the shared instance.
	 */
	public static NetworkManager getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkManager(context);
		}
		return instance;
	}

	/**
	 * Registers for application pool changes, starts NetPolicyThread and posts the firewall
	 * restore task to it, so the restore runs after construction on that thread.
	 */
	private NetworkManager(Context context) {
		mApplication = (MobileManagerApplication) context.getApplicationContext();

		mCalendar = Calendar.getInstance();

		final ApplicationsPool pool = ApplicationsPool.getInstance(context);
		pool.addListener(new ModuleChangeListener(this));

		final HandlerThread netPolicyThread = new HandlerThread("NetPolicyThread");
		netPolicyThread.start();
		mHandler = new NetworkMessageHandler(this, netPolicyThread.getLooper());
		mHandler.post(new FirewallRestoreTask(this));
	}

	/**
	 * Values under 100 keep two decimals and larger ones none, e.g. 3.14159 gives "3.14" and 512.6
	 * gives "513"; the default locale picks the decimal separator.
	 */
	public static String formatNumber(float f) {
		String rtnVal = null;
		if (f < 100) {
			rtnVal = String.format("%.2f", f);
		} else {
			rtnVal = String.format("%.0f", f);
		}
		return rtnVal;
	}

	/**
	 * Get subscriber Id, which is used to identify each individual SIM Card.
	 */
	private static String getSubscriberId(Context context) {
		// Returns the empty string when the service is null or the call fails, so callers test for
		// an empty id rather than null.
		IMobileManager service = ((MobileManagerApplication) context.getApplicationContext())
				.getService();
		String subscriberId = "";
		try {
			subscriberId = service.getSubscriberId();
		} catch (Exception e) {
			Log.w(TAG, "Get subscriver Id failed, err: " + e.getMessage());
		}
		return subscriberId;
	}

	/**
	 * Looks up the hidden getSubId(int) by reflection and accepts an int[] ("[I") or long[] ("[J")
	 * return type, using the first entry; -1 means no method, no entry or a failed call.
	 */
	public static long getSubId(Context context, int slotId) {
		Method method;
		try {
			method = SubscriptionManager.class.getDeclaredMethod("getSubId", int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			method = null;
		}
		if (null != method) {
			int subId = -1;
			if (method.getReturnType().getName().equals("[I")) {
				int[] subIds = null;
				try {
					subIds = (int[]) method.invoke(context, slotId);
				} catch (Exception e) {
					e.printStackTrace();
					subId = -1;
				}
				if (null != subIds && subIds.length > 0) {
					subId = subIds[0];
				}
				return subId;
			} else if (method.getReturnType().getName().equals("[J")) {
				long[] subIds = null;
				long subd;
				try {
					subIds = (long[]) method.invoke(context, slotId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null != subIds && subIds.length > 0) {
					subd = subIds[0];
				} else {
					subd = -1;
				}
				return subd;
			}
		}
		return -1;
	}

	/**
	 * True only when persist.radio.multisim.config is exactly "dsds"; buildNetworkTemplate and
	 * getNetControlName use it to treat netId 1 as the first SIM.
	 */
	public static boolean isMultiSimDSDS() {
		String simconfig = SystemProperties.get("persist.radio.multisim.config");
		if (simconfig.equals("dsds")) {
			return true;
		}
		return false;

	}

	/**
	 * Return internal total bytes compensation value.
	 */
	private long getAdjustTotalBytes(String subscriberId) {
		// Returns 0 when the row is missing, empty or not a number.
		long adjustTotalBytes = 0;

		String str = getPreference(mApplication, subscriberId, PREF_ADJUST_TOTAL_BYTES);
		try {
			if (null != str && str.length() > 0) {
				adjustTotalBytes = Long.parseLong(str);
			}
		} catch (Exception e) {
			Log.w(TAG, "Get adjust total bytes failed, err: " + e.getMessage());
		}

		return adjustTotalBytes;
	}

	/**
	 * Reads the time of the last adjustment written by addTotalBytesAdjust; 0 when missing or not
	 * a number.
	 */
	private long getAdjustValidateTime(String subscriberId) {
		long adjustValidateTime = 0;

		String str = getPreference(mApplication, subscriberId, PREF_ADJUST_VALIDATE_TIME);
		try {
			if (null != str && str.length() > 0) {
				adjustValidateTime = Long.parseLong(str);
			}
		} catch (Exception e) {
			Log.w(TAG, "Get adjust total bytes failed, err: " + e.getMessage());
		}

		return adjustValidateTime;
	}

	/**
	 * Get network usage history
	 * 
	 * @param template Network to query
	 * @return NetworkStatsHistory for a specific network
	 * @see NetworkStatsHistory
	 */
	public final NetworkStatsHistory getHistory(NetworkTemplate template) {
		// Returns an empty history with hourly buckets when there is no service or the call fails,
		// so callers never get null.
		NetworkStatsHistory history = null;
		try {
			if (mService != null) {
				history = mService.getNetworkHistory(template);
			}
		} catch (Exception e) {
			Log.w(TAG, "Get history for network failed, err: " + e.getMessage());
		}

		if (history == null) {
			history = new NetworkStatsHistory(DateUtils.HOUR_IN_MILLIS);
		}

		return history;
	}

	/**
	 * Get total network usage in time interval
	 * 
	 * @param template Network to query
	 * @param start Start of time interval
	 * @param end End of time interval
	 * @return NetworkStats instance
	 * @see NetworkStats
	 */
	public final NetworkStats getSummaryForNetwork(NetworkTemplate template, long start, long end) {
		// Falls back to an empty NetworkStats stamped with the current elapsed realtime when no
		// result comes back.
		NetworkStats summaryStatsResult = null;
		try {
			if (mService != null) {
				summaryStatsResult = mService.queryNetworkStats(template, start, end);
			}
		} catch (Exception e) {
			Log.w(TAG, "Get summary for all uid failed, err: " + e.getMessage());
		}

		if (summaryStatsResult == null) {
			summaryStatsResult = new NetworkStats(SystemClock.elapsedRealtime(), 60);
		}

		return summaryStatsResult;
	}

	/**
	 * Get network summary for all UID.
	 */
	public final NetworkStats getSummaryForAllUid(NetworkTemplate template, long start, long end) {
		// Same fallback as getSummaryForNetwork, using the service's detailed per-uid query.
		NetworkStats summaryStatsResult = null;
		try {
			if (mService != null) {
				summaryStatsResult = mService.queryNetworkStatsDetailed(template, start, end, false);
			}
		} catch (Exception e) {
			Log.w(TAG, "Get summary for all uid failed, err: " + e.getMessage());
		}

		if (summaryStatsResult == null) {
			summaryStatsResult = new NetworkStats(SystemClock.elapsedRealtime(), 60);
		}

		return summaryStatsResult;
	}

	/**
	 * Recomputes the mobile limit for the current subscriber and writes it into the policy;
	 * returns early without a policy editor or with an empty subscriber id, and reschedules the
	 * leisure alarms otherwise.
	 */
	public final void refreshPolicyLimit() {
		if (mPolicyHelper == null) {
			return;
		}

		final String subscriberId = getSubscriberId(mApplication);
		if (subscriberId == null || subscriberId.length() == 0) {
			return;
		}

		final LeisureLimitInfo leisureLimit = getLeisurePolicy(subscriberId);
		final NetworkTemplate mobile = NetworkTemplate.buildTemplateMobileAll(subscriberId);

		final boolean inLeisureTime = leisureLimit.enabled ? isInLeisureTime(leisureLimit) : false;

		final long leisureHasUsed = getLeisureUsedBytes(mobile);

		long limitBytes;
		// Inside leisure time the limit is cycle usage plus leisure bytes left, e.g. 3 GB used, a
		// 1 GB leisure limit and 0.4 GB used in leisure give 3.6 GB, allowing 0.6 GB more.
		if (inLeisureTime) {
			long usedBytes;
			if (mService != null && mPolicyHelper != null) {
				final NetworkPolicy policy = mPolicyHelper.findPolicy(mobile);
				// Without a policy the window is the last four weeks up to just after now; with
				// one it is the policy cycle holding now.
				long cycleEnd = System.currentTimeMillis() + 1;
				long cycleStart = cycleEnd - FOUR_WEEKS_MS;
				if (policy != null) {
					cycleEnd = computeNextCycleBoundary(cycleEnd, policy);
					cycleStart = computeLastCycleBoundary(cycleEnd, policy);
				}
				usedBytes = getBytesInRange(mobile, cycleStart, cycleEnd);
			} else {
				usedBytes = 0;
			}
			final long diffBytes = leisureLimit.limit - leisureHasUsed;
			final long remainingBytes = diffBytes >= 0 ? diffBytes : 0;
			limitBytes = usedBytes + remainingBytes;
			mPolicyHelper.setLimitBytes(mobile, limitBytes);

		} else {
			final String str = getPreference(mApplication, subscriberId,
					NetworkManager.PREF_USAGE_LIMIT);
			long usageLimit = -1;
			try {
				if (null != str && str.length() > 0) {
					usageLimit = Long.parseLong(str);
				}
			} catch (NumberFormatException e) {
			}

			// A missing or malformed usage limit stays -1 and is written as-is; otherwise package
			// bytes and leisure usage are added on top, e.g. 5 GB + 1 GB + 0.4 GB = 6.4 GB, so
			// leisure usage does not eat the normal quota.
			limitBytes = usageLimit;
			if (usageLimit != -1) {
				final long pkgBytes = isTrafficPkgEnabled(mobile) ? getTrafficPkgBytes(mobile) : 0;
				final long leisureBytes = leisureLimit.enabled ? leisureHasUsed : 0;
				limitBytes = usageLimit + pkgBytes + leisureBytes;
			}

			mPolicyHelper.setLimitBytes(mobile, limitBytes);
		}

		// schedule alarm for next time span.
		scheduleLeisureAlarms(leisureLimit);
	}

	/**
	 * mCalendar keeps the zone it had at creation, so it must be reset before the limit is
	 * recomputed from leisure hours.
	 */
	public final void onTimeZoneChanged() {
		mCalendar.setTimeZone(TimeZone.getDefault());
		refreshPolicyLimit();
	}

	/**
	 * Request to adjust total bytes
	 * 
	 * @param template Network to adjust
	 * @param bytes total bytes compensation value
	 */
	public final void addTotalBytesAdjust(NetworkTemplate template, long bytes) {
		// Pushes the adjustment to the service, adds it to the stored running total (e.g. 100
		// stored plus -30 gives 70) and records the time; a zero adjustment does nothing.
		if (mService != null) {
			if (bytes != 0) {
				mPolicyHelper.findPolicy(template);
				if (mPolicyHelper != null) {
					long currentTimeInMs = System.currentTimeMillis();
					try {
						mService.setNetworkTotalBytesAdjust(template.getSubscriberId(), bytes, currentTimeInMs);
					} catch (Exception e) {
						Log.w(TAG, "set network total bytes adjust failed, err: " + e.getMessage());
					}

					String subscriberId = template.getSubscriberId();
					String adjust = getPreference(mApplication, subscriberId,
							PREF_ADJUST_TOTAL_BYTES);

					long adjustBytes = 0;
					try {
						if (null != adjust && adjust.length() > 0) {
							adjustBytes = Long.parseLong(adjust);
						}
					} catch (Exception e) {
					}
					adjustBytes += bytes;
					setPreference(mApplication, subscriberId, PREF_ADJUST_TOTAL_BYTES,
							Long.toString(adjustBytes));

					setPreference(mApplication, subscriberId, PREF_ADJUST_VALIDATE_TIME,
							Long.toString(currentTimeInMs));
				}
			}
		}
	}

	/**
	 * Writes the cycle day to the policy and then mirrors it in the preference table.
	 */
	public final void setPolicyCycleDay(NetworkTemplate template, int cycleDay, String cycleTimezone) {
		if (mPolicyHelper != null) {
			mPolicyHelper.setCycleDay(template, cycleDay, cycleTimezone);

			// record value to notify the observer.
			setPreference(mApplication, template.getSubscriberId(), PREF_CYCLE_DAY,
					Integer.toString(cycleDay));
		}
	}

	/**
	 * The policy's cycle day wins when positive and the preference is updated to match, e.g.
	 * policy 15 and stored 1 gives 15; otherwise the stored value, 1 by default, is written back
	 * into the policy.
	 */
	public final int getPolicyCycleDay(NetworkTemplate template) {
		int cycleDay = 0;
		if (mPolicyHelper == null) {
			return cycleDay;
		}

		final String subscriberId = template.getSubscriberId();
		cycleDay = mPolicyHelper.getCycleDay(template);

		int cycleDayFromPref = 1;
		final String str = getPreference(mApplication, subscriberId, PREF_CYCLE_DAY);
		try {
			if (null != str && str.length() > 0) {
				cycleDayFromPref = Integer.parseInt(str);
			}
		} catch (NumberFormatException e) {
		}

		if (cycleDayFromPref != cycleDay) {
			if (cycleDay > 0) {
				setPreference(mApplication, subscriberId, PREF_CYCLE_DAY,
						Integer.toString(cycleDay));
				return cycleDay;
			}
			// fall back to the stored cycle day, 1 by default
			mPolicyHelper.setCycleDay(template, cycleDayFromPref, new Time().timezone);
		}

		return cycleDayFromPref;
	}

	/**
	 * Set the usage limit for data plan on given networks.
	 * 
	 * @param template Network to apply limit
	 * @param limitBytes Limit bytes
	 * @param setLimitBytes Whether to apply the limit to the policy
	 */
	public final void setUsageLimit(NetworkTemplate template, long limitBytes,
			boolean setLimitBytes) {
		// Only positive limits are stored; during leisure time only the preference changes, since
		// refreshPolicyLimit sets the policy limit then.
		if (mPolicyHelper != null) {
			if (limitBytes > 0) {
				// Record limit bytes, so that it can be retrieved next time
				setPreference(mApplication, template.getSubscriberId(), PREF_USAGE_LIMIT,
						Long.toString(limitBytes));
			}
			if (setLimitBytes) {

				final LeisureLimitInfo leisureLimit = getLeisurePolicy(template);
				if (!isInLeisureTime(leisureLimit)) {
					if (limitBytes <= 0) {
						// Remove the limit
						mPolicyHelper.setLimitBytes(template, -1);
					} else {
						final long pkgBytes = isTrafficPkgEnabled(template) ? getTrafficPkgBytes(template)
								: 0;
						final long leisureBytes = leisureLimit.enabled ? getLeisureUsedBytes(template)
								: 0;
						mPolicyHelper.setLimitBytes(template, limitBytes + pkgBytes
								+ leisureBytes);
					}
				}
			}
		}
	}

	/**
	 * Get the usage limit for data plan
	 * 
	 * @param template Network to apply limit
	 * @return Usage limit.
	 */
	public final long getUsageLimit(NetworkTemplate template) {
		// Reconciles the stored limit with the policy: a missing row is filled with the default, a
		// malformed one reads as 0, and outside leisure time a positive policy limit overwrites
		// the stored value.
		long usageLimit = DEFAULT_USAGE_LIMIT;

		// 7: Wi-Fi wildcard template, which has no usage limit
		if (mPolicyHelper != null && template.getMatchRule() != 7) {
			final String subscriberId = template.getSubscriberId();
			long policyLimit = getPolicyLimitBytes(template);

			// get usage limit from preference
			final String str = getPreference(mApplication, subscriberId, PREF_USAGE_LIMIT);
			if (null != str && str.length() > 0) {
				try {
					usageLimit = Long.parseLong(str);
				} catch (NumberFormatException e) {
					Log.w(TAG, "Get usage limit failed, err: " + e.getMessage());
					usageLimit = 0;
				}
			} else {
				setPreference(mApplication, subscriberId, PREF_USAGE_LIMIT,
						Long.toString(DEFAULT_USAGE_LIMIT));
			}

			final LeisureLimitInfo leisureLimit = getLeisurePolicy(template);
			if (!isInLeisureTime(leisureLimit) && policyLimit > 0) {
				// With a package enabled the policy limit includes the package bytes, so the
				// smaller value is kept, e.g. stored 5 GB and policy 6 GB stays 5 GB, while
				// without a package 6 GB replaces the stored value.
				if (isTrafficPkgEnabled(template)) {
					policyLimit = Math.min(usageLimit, policyLimit);
				}

				if (usageLimit != policyLimit) {
					setPreference(mApplication, subscriberId, PREF_USAGE_LIMIT,
							Long.toString(policyLimit));
				}
				usageLimit = policyLimit;
			}
		} else {
			// No editor, or the Wi-Fi wildcard template, reports -1.
			usageLimit = -1;
		}

		return usageLimit;
	}

	/**
	 * Notify user when usage reaches this threshold.
	 * 
	 * @param template Network to apply limit
	 * @param warningBytes Warning bytes
	 */
	public final void setWarningBytes(NetworkTemplate template, long warningBytes) {
		// Marks the policy as user-set and clears its snooze before persisting, then mirrors the
		// warning in the preference table.
		if (mPolicyHelper != null) {
			NetworkPolicy policy;
			policy = mPolicyHelper.getOrCreatePolicy(template);
			policy.warningBytes = warningBytes;
			policy.inferred = false;
			policy.clearSnooze();
			mPolicyHelper.persistPolicies();

			// record warning, which is to be notified when warning was reached.
			setPreference(mApplication, template.getSubscriberId(), PREF_USAGE_WARNING,
					Long.toString(warningBytes));
		}
	}

	/**
	 * Get the warning bytes of data plan
	 * 
	 * @param template Network to query
	 * @return Warning bytes.
	 */
	public final long getWarningBytes(NetworkTemplate template) {
		// The policy's warning is returned, -1 without a policy, and the stored preference is
		// overwritten whenever it differs from it.
		long warningBytes = -1;
		if (mPolicyHelper != null) {
			final String subscriberId = template.getSubscriberId();
			final NetworkPolicy policy = mPolicyHelper.findPolicy(template);
			final long policyWarningBytes = policy != null ? policy.warningBytes : -1;

			final String str = getPreference(mApplication, subscriberId, PREF_USAGE_WARNING);
			if (null != str && str.length() > 0) {
				try {
					warningBytes = Long.parseLong(str);
				} catch (NumberFormatException e) {
				}
			}

			if (policyWarningBytes != warningBytes) {
				// record value to notify the observer.
				setPreference(mApplication, subscriberId, PREF_USAGE_WARNING,
						Long.toString(policyWarningBytes));
			}
			warningBytes = policyWarningBytes;
		}

		return warningBytes;
	}

	/**
	 * Only a positive policy limit counts; -1 and 0 read as no limit.
	 */
	public final boolean hasPolicyLimit(NetworkTemplate template) {
		return mPolicyHelper != null && mPolicyHelper.getLimitBytes(template) > 0;
	}

	/**
	 * Looks up the cached leisure settings by the template's subscriber id.
	 */
	public final LeisureLimitInfo getLeisurePolicy(NetworkTemplate template) {
		final String subscriberId = template.getSubscriberId();
		return getLeisurePolicy(subscriberId);
	}

	/**
	 * Loads each subscriber's settings once and returns the cached instance itself, so later
	 * changes reach the caller only through setLeisurePolicy replacing the entry.
	 */
	private LeisureLimitInfo getLeisurePolicy(String subscriberId) {
		synchronized (mLeisurePolicies) {
			LeisureLimitInfo info = mLeisurePolicies.get(subscriberId);
			if (info == null) {
				info = new LeisureLimitInfo();
				// A missing row parses as false, and missing numeric rows keep the values the
				// LeisureLimitInfo constructor gives, while malformed ones become 0.
				info.enabled = Boolean.parseBoolean(getPreference(mApplication, subscriberId,
						PREF_LEISURE_LIMIT_ENABLED));
				try {
					String str = getPreference(mApplication, subscriberId, PREF_LEISURE_LIMIT);
					if (null != str && str.length() > 0) {
						info.limit = Long.parseLong(str);
					}
				} catch (NumberFormatException e) {
					info.limit = 0;
				}
				try {
					String str = getPreference(mApplication, subscriberId, PREF_LEISURE_START_HOUR);
					if (null != str && str.length() > 0) {
						info.startHour = Integer.parseInt(str);
					}
				} catch (NumberFormatException e) {
					info.startHour = 0;
				}
				try {
					String str = getPreference(mApplication, subscriberId,
							PREF_LEISURE_START_MINUTE);
					if (null != str && str.length() > 0) {
						info.startMinute = Integer.parseInt(str);
					}
				} catch (NumberFormatException e) {
					info.startMinute = 0;
				}
				try {
					String str = getPreference(mApplication, subscriberId, PREF_LEISURE_END_HOUR);
					if (null != str && str.length() > 0) {
						info.endHour = Integer.parseInt(str);
					}
				} catch (NumberFormatException e) {
					info.endHour = 0;
				}
				try {
					String str = getPreference(mApplication, subscriberId, PREF_LEISURE_END_MINUTE);
					if (null != str && str.length() > 0) {
						info.endMinute = Integer.parseInt(str);
					}
				} catch (NumberFormatException e) {
					info.endMinute = 0;
				}

				mLeisurePolicies.put(subscriberId, info);
			}

			return info;

		}
	}

	/**
	 * Stores a copy so later edits to the caller's object do not reach the cache; an equal policy
	 * returns before anything is written or recomputed.
	 */
	public final void setLeisurePolicy(NetworkTemplate template, LeisureLimitInfo info) {
		final String subscriberId = template.getSubscriberId();
		synchronized (mLeisurePolicies) {
			LeisureLimitInfo currInfo = null;
			if (subscriberId != null) {
				currInfo = mLeisurePolicies.get(subscriberId);
			}
			if (currInfo == null || !currInfo.equals(info)) {
				mLeisurePolicies.put(subscriberId, new LeisureLimitInfo(info));
			} else {
				return;
			}
		}

		// Preferences are written after the lock is released, and refreshPolicyLimit then applies
		// the new window to the policy limit.
		setPreference(mApplication, subscriberId, PREF_LEISURE_LIMIT_ENABLED,
				Boolean.toString(info.enabled));
		setPreference(mApplication, subscriberId, PREF_LEISURE_LIMIT, Long.toString(info.limit));
		setPreference(mApplication, subscriberId, PREF_LEISURE_START_HOUR,
				Integer.toString(info.startHour));
		setPreference(mApplication, subscriberId, PREF_LEISURE_START_MINUTE,
				Integer.toString(info.startMinute));
		setPreference(mApplication, subscriberId, PREF_LEISURE_END_HOUR,
				Integer.toString(info.endHour));
		setPreference(mApplication, subscriberId, PREF_LEISURE_END_MINUTE,
				Integer.toString(info.endMinute));

		refreshPolicyLimit();
	}

	/**
	 * Sums the bytes of each daily leisure window from the policy cycle start, or about four weeks
	 * ago without a policy, up to now. The total
	 * is capped at the leisure limit, so a limit of 0 always yields 0.
	 */
	public final long getLeisureUsedBytes(NetworkTemplate template) {
		long leisureBytes = 0;
		final LeisureLimitInfo info = getLeisurePolicy(template);

		final NetworkStatsHistory statsHistory = getHistory(template);
		NetworkPolicy policy = mPolicyHelper.findPolicy(template);

		final long now = System.currentTimeMillis();

		// Four weeks back plus 1 ms is the starting point without a policy; with one it is the
		// last cycle boundary before just after now.
		long cycleStart = now - DateUtils.WEEK_IN_MILLIS * 4 + 1;
		if (policy != null) {
			cycleStart = computeLastCycleBoundary(now + 1, policy);
		}

		Time time = new Time();
		time.set(cycleStart);
		time.hour = info.startHour;
		time.minute = info.startMinute;
		time.second = 0;
		time.normalize(true);
		long start = time.toMillis(true);

		time.hour = info.endHour;
		time.minute = info.endMinute;
		time.normalize(true);

		long end = time.toMillis(true);
		// A window ending at or before its start crosses midnight, e.g. 22:00 to 06:00 on day D
		// becomes D 22:00 to D+1 06:00.
		if (end <= start) {
			time.monthDay += 1;
			time.normalize(true);
			end = time.toMillis(true);
		}

		// sum the usage of each daily leisure window up to now
		while (start <= now) {
			NetworkStatsHistory.Entry entry = statsHistory.getValues(start, end, null);
			leisureBytes += entry.rxBytes + entry.txBytes;
			start += DateUtils.DAY_IN_MILLIS;
			end += DateUtils.DAY_IN_MILLIS;
		}

		leisureBytes = Math.min(leisureBytes, info.limit);

		return leisureBytes;
	}

	/**
	 * Updates the in-memory list at once, notifies listeners only on release, and queues
	 * MSG_FIREWALL_CHANGED with uid, module and flag for mHandler's thread; rejecting an already
	 * blocked module adds no duplicate.
	 */
	public final void setBlockedModule(int uid, int moduleId, boolean reject) {
		List<Integer> modules;
		synchronized (mUidBlockedIfaces) {
			modules = mUidBlockedIfaces.get(uid);
			if (modules == null) {
				modules = new ArrayList<Integer>();
				mUidBlockedIfaces.put(uid, modules);
			}

			if (reject) {
				if (!modules.contains(moduleId)) {
					modules.add(moduleId);
				}
			} else {
				modules.remove(Integer.valueOf(moduleId));
			}
		}
		if (!reject) {
			// Listeners run on the caller's thread while mUidListeners is held.
			synchronized (mUidListeners) {
				for (IntConsumer listener : mUidListeners) {
					listener.accept(uid);
				}
			}
		}

		final Bundle data = new Bundle();
		data.putInt("uid", uid);
		data.putInt("module_id", moduleId);
		data.putBoolean("reject", reject);

		final Message message = Message.obtain(mHandler);
		message.what = MSG_FIREWALL_CHANGED;
		message.setData(data);
		message.sendToTarget();
	}

	/**
	 * The listener is told the uid each time one of its modules is released.
	 */
	public final void registerUidListener(IntConsumer listener) {
		// Adding the same listener twice keeps a single entry.
		synchronized (mUidListeners) {
			if (!mUidListeners.contains(listener)) {
				mUidListeners.add(listener);
			}
		}
	}

	/**
	 * For a known uid this returns the map's own list, so later changes show through; an unknown
	 * uid gets a fresh empty list that is not stored.
	 */
	public final List<Integer> getBlockedInterfaces(int uid) {
		List<Integer> modules;
		synchronized (mUidBlockedIfaces) {
			modules = mUidBlockedIfaces.get(uid);
			if (modules == null) {
				modules = new ArrayList<Integer>();
			}
		}
		return modules;
	}

	/**
	 * Releases each module in turn, so listeners are told the uid once per module id.
	 */
	public final void unblockUid(int uid) {
		for (int moduleId : MODULE_IDS) {
			setBlockedModule(uid, Integer.valueOf(moduleId), false);
		}
	}

	/**
	 * Whether mobile data is enabled for device
	 */
	public final boolean isMobileDataEnabled() {
		// False when there is no service or the call fails.
		boolean enabled = false;
		if (mService != null) {
			try {
				enabled = mService.isMobileDataEnabled();
			} catch (Exception e) {
				Log.w(TAG, "Check if mobile data enabled failed, err: " + e.getMessage());
			}
		}

		return enabled;
	}

	/**
	 * Whether restrict background is enabled
	 */
	public final boolean isRestrictBackground() {
		// False when there is no service or the call fails.
		boolean enabled = false;
		if (mService != null) {
			try {
				enabled = mService.isRestrictBackgroundEnabled();
			} catch (Exception e) {
				Log.w(TAG, "Check if restrict background failed, err: " + e.getMessage());
			}
		}

		return enabled;
	}

	/**
	 * Set restrict background to enable/disable background data for devices
	 */
	public final void setRestrictBackground(boolean enabled) {
		// Does nothing without a service; failures are only logged.
		if (mService != null) {
			try {
				mService.setBackgroundRestricted(enabled);
			} catch (Exception e) {
				Log.w(TAG, "Set restrict background failed, err: " + e.getMessage());
			}
		}
	}

	/**
	 * Does nothing without a service; failures are only logged.
	 */
	public final void setMobileDataEnabled(boolean enabled) {
		if (mService != null) {
			try {
				mService.setMobileDataEnabled(enabled);
			} catch (Exception e) {
				Log.w(TAG, "set mobile data enabled failed, err: " + e.getMessage());
			}
		}
	}

	/**
	 * Control data usage for each application
	 */
	public final void setFirewallEnabled(boolean enabled) {
		// Pushes every stored uid/module pair to the service with reject equal to enabled, so
		// disabling clears the rules while keeping the stored state for the next enable.
		if (mService == null) {
			Log.w(TAG, "MobileManagerService has not connected, skip enabling firewall.");
			return;
		}

		final Context context = mApplication;

		final SharedPreferences prefs = context.getSharedPreferences("net", Context.MODE_PRIVATE);

		boolean wifiRestrict = prefs.getBoolean(FIREWALL_RESTRICT_WIFI_KEY, false);
		boolean mobilRestrict = prefs.getBoolean(FIREWALL_RESTRICT_MOBILE_DATA_KEY, false);
		// A module-wide restrict applies only while the firewall is on, whatever the saved flag
		// says.
		wifiRestrict = wifiRestrict && enabled;
		mobilRestrict = mobilRestrict && enabled;

		Set<String> ifaces;
		int uid;
		synchronized (mUidBlockedIfaces) {
			for (Integer u : mUidBlockedIfaces.keySet()) {
				uid = u.intValue();
				for (int module : mUidBlockedIfaces.get(u)) {
					ifaces = getIfacesForModule(context, module);
					for (String iface : ifaces) {
						try {
							mService.setUidInterfaceRules(uid, iface, enabled);
						} catch (RemoteException e) {
							Log.w(TAG, "Enable firewall failed, err: " + e.getMessage());
							// Returning here also skips the two module messages below.
							return;
						}
					}
				}
			}
		}

		sendModuleRejectMessage(0, wifiRestrict);
		sendModuleRejectMessage(1, mobilRestrict);
	}

	/**
	 * Null when there is no editor or no matching policy.
	 */
	public final NetworkPolicy getPolicy(NetworkTemplate template) {
		return mPolicyHelper != null ? mPolicyHelper.findPolicy(template) : null;
	}

	/**
	 * True when at least one ignore row exists for the uid; a failed query reads as false.
	 */
	public final boolean isUsageIgnored(int uid) {
		boolean ignored = false;

		final ContentResolver resolver = mApplication.getContentResolver();

		Cursor cursor = null;
		try {
			final String[] columnName = { "APPUID" };
			final String strWhere = "APPUID=?";
			final String[] netIds = { Integer.toString(uid) };

			cursor = resolver.query(MobileManagerProvider.netUsageIgnoreUri, columnName, strWhere,
					netIds, null);
			ignored = null != cursor && cursor.getCount() > 0;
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

		return ignored;
	}

	/**
	 * Tells the service first, then replaces the uid's ignore row; a null service or failure is
	 * only logged and the table is still updated.
	 */
	public final void setUidNetworkStatsNegligible(int uid, boolean negligible) {
		try {
			mService.setRestricted(getSubscriberId(mApplication), uid, negligible);
		} catch (Exception e) {
			Log.w(TAG, "Faile to set usage negligible for " + uid + ", err: " + e.getMessage());
		}

		final ContentResolver resolver = mApplication.getContentResolver();

		final String strWhere = "APPUID=?";
		final String[] currArgs = { Integer.toString(uid) };
		resolver.delete(MobileManagerProvider.netUsageIgnoreUri, strWhere, currArgs);

		if (negligible) {
			ContentValues values = new ContentValues();
			values.put("APPUID", Integer.valueOf(uid));
			try {
				resolver.insert(MobileManagerProvider.netUsageIgnoreUri, values);
			} catch (Exception e) {
				Log.w(TAG, "Failed to ignore usage of " + uid + ", err: " + e.getMessage());
			}
		}
	}

	/**
	 * Sums received and sent bytes between start and end, with history values clipped at the
	 * current time.
	 */
	public final long getBytesInRange(NetworkTemplate template, long start, long end) {
		final NetworkStatsHistory history = getHistory(template);
		final NetworkStatsHistory.Entry entry = history.getValues(start, end,
				System.currentTimeMillis(), null);

		return entry != null ? entry.rxBytes + entry.txBytes : 0;
	}

	/**
	 * Returns every uid in the ignore table; an empty list when there are none or the query fails.
	 */
	public final List<Integer> getNegligibleUids() {
		final List<Integer> negligibleUidList = new ArrayList<Integer>();
		final ContentResolver resolver = mApplication.getContentResolver();

		// Get uid
		Cursor cursor = null;
		try {
			final String[] columnName = { "APPUID" };
			cursor = resolver.query(MobileManagerProvider.netUsageIgnoreUri, columnName, null,
					null, null);
			if (null != cursor && cursor.moveToFirst()) {
				final int uidIndex = cursor.getColumnIndex("APPUID");
				int uid;
				do {
					uid = cursor.getInt(uidIndex);
					negligibleUidList.add(uid);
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

		return negligibleUidList;
	}

	/**
	 * Swaps the old package size for the new one inside an existing limit, e.g. limit 6 GB, old 1
	 * GB, new 2 GB gives 7 GB; without a limit only the preference changes.
	 */
	public final void setTrafficPkgBytes(NetworkTemplate template, long bytes) {
		if (mService != null && mPolicyHelper != null) {
			final long pkgBytes = getTrafficPkgBytes(template);
			setPreference(mApplication, template.getSubscriberId(), PREF_TRAFFIC_PKG,
					Long.toString(bytes));
			final long limitBytes = mPolicyHelper.getLimitBytes(template);
			// recalculate the limit bytes when traffic package was enabled
			if (limitBytes != -1 && isTrafficPkgEnabled(template)) {
				mPolicyHelper.setLimitBytes(template, limitBytes - pkgBytes + bytes);
			}
		}
	}

	/**
	 * A missing row parses as false.
	 */
	public final boolean isTrafficPkgEnabled(NetworkTemplate template) {
		final String subscriberId = template.getSubscriberId();
		final String value = getPreference(mApplication, subscriberId, PREF_TRAFFIC_PKG_ENABLED);
		return Boolean.parseBoolean(value);
	}

	/**
	 * A missing or malformed row reads as 0.
	 */
	public final long getTrafficPkgBytes(NetworkTemplate template) {
		long pkgBytes = 0;

		final String value = getPreference(mApplication, template.getSubscriberId(), PREF_TRAFFIC_PKG);
		try {
			pkgBytes = Long.parseLong(value);
		} catch (NumberFormatException e) {
		}

		return pkgBytes;
	}

	/**
	 * Enable or disable the traffic package, adding or removing its bytes from
	 * the policy limit.
	 */
	public final void setTrafficPkgEnabled(NetworkTemplate template, boolean enabled) {
		// Enabling adds the package to any set limit; disabling subtracts it only when the limit
		// exceeds it, e.g. 6 GB minus 1 GB gives 5 GB, while a 1 GB limit with a 2 GB package is
		// left alone.
		if (enabled != isTrafficPkgEnabled(template) && mService != null && mPolicyHelper != null) {
			setPreference(mApplication, template.getSubscriberId(), PREF_TRAFFIC_PKG_ENABLED,
					Boolean.toString(enabled));
			final long limitBytes = mPolicyHelper.getLimitBytes(template);
			if (limitBytes != -1) {
				final long pkgBytes = getTrafficPkgBytes(template);
				if (enabled) {
					mPolicyHelper.setLimitBytes(template, limitBytes + pkgBytes);
				} else if (limitBytes > pkgBytes) {
					mPolicyHelper.setLimitBytes(template, limitBytes - pkgBytes);
				}
			}
		}
	}

	/**
	 * -1 when there is no editor.
	 */
	public final long getPolicyLimitBytes(NetworkTemplate template) {
		return mPolicyHelper != null ? mPolicyHelper.getLimitBytes(template) : -1;
	}

	/**
	 * Builds and loads a new policy editor for a connected service; passing null drops both, which
	 * turns most other methods into no-ops.
	 */
	public final void setService(IMobileManager service) {
		mService = service;
		if (service == null) {
			mPolicyHelper = null;
		} else {
			mPolicyHelper = new NetworkPolicyEditor(service);
			mPolicyHelper.loadPolicies();
		}
	}

	/**
	 * The start of the last policy cycle that begins before the given time (Android 15 form of
	 * the dropped NetworkPolicyManager.computeLastCycleBoundary).
	 */
	public static long computeLastCycleBoundary(long currentTime, NetworkPolicy policy) {
		// cycleIterator walks cycles from newest to oldest, so the first start before currentTime
		// is the start of the cycle holding it.
		final Iterator<Pair<ZonedDateTime, ZonedDateTime>> it = NetworkPolicyManager
				.cycleIterator(policy);
		while (it.hasNext()) {
			final long start = it.next().first.toInstant().toEpochMilli();
			if (start < currentTime) {
				return start;
			}
		}
		return currentTime - FOUR_WEEKS_MS;
	}

	/**
	 * The end of the policy cycle that holds the given time (Android 15 form of the dropped
	 * NetworkPolicyManager.computeNextCycleBoundary).
	 */
	public static long computeNextCycleBoundary(long currentTime, NetworkPolicy policy) {
		// The first cycle's end is advanced a month at a time until it lies after currentTime; the
		// first cycle starting at or before currentTime then caps the answer by its own end.
		final Iterator<Pair<ZonedDateTime, ZonedDateTime>> it = NetworkPolicyManager
				.cycleIterator(policy);
		long next = -1;
		while (it.hasNext()) {
			final Pair<ZonedDateTime, ZonedDateTime> cycle = it.next();
			if (next == -1) {
				ZonedDateTime end = cycle.second;
				while (end.toInstant().toEpochMilli() <= currentTime) {
					end = end.plusMonths(1);
				}
				next = end.toInstant().toEpochMilli();
			}
			if (cycle.first.toInstant().toEpochMilli() <= currentTime) {
				return Math.min(next, cycle.second.toInstant().toEpochMilli());
			}
		}
		return next != -1 ? next : currentTime + FOUR_WEEKS_MS;
	}

	/**
	 * Uses the same netId numbering as buildNetworkTemplate and throws IllegalStateException for
	 * any other value.
	 */
	public static String getNetControlName(Context context, int netId) {
		Resources r = context.getResources();

		switch (netId) {
		case 0:
			return r.getString(R.string.net_control_wifi);
		case 1:
			if (isMultiSimDSDS()) {
				return r.getString(R.string.net_control_sim_1);
			}
			return r.getString(R.string.net_control_mobile);
		case 2:
			return r.getString(R.string.net_control_sim_2);
		case 3:
			return r.getString(R.string.net_control_3g);
		case 4:
			return r.getString(R.string.net_control_4g);
		case 5:
			return r.getString(R.string.net_control_ethernet);
		default:
			throw new IllegalStateException("unknown netId: " + netId);
		}

	}

	/**
	 * Format a string which is a range of two dates.
	 */
	public static String formatDateRange(Context context, long start, long end) {
		// Formats numeric dates only, in the default locale, through a Formatter writing into a
		// reused builder.
		StringBuilder sb = new StringBuilder(50);
		Formatter f = new Formatter(sb, Locale.getDefault());
		return DateUtils.formatDateRange(context, f, start, end,
				DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE, null).toString();
	}

	/**
	 * Re-sends the stored adjustment and the ignored uids to the service and schedules leisure
	 * alarms; each service call is wrapped, so a missing service only logs per call.
	 */
	public final void initPolicies() {
		// Initialize leisure alarms
		String subscriberId = getSubscriberId(mApplication);
		if (null != subscriberId) {
			scheduleLeisureAlarms(getLeisurePolicy(subscriberId));
		}

		// Initialize total bytes compensation value
		subscriberId = getSubscriberId(mApplication);
		if (subscriberId != null) {
			long totalAdjustBytes = getAdjustTotalBytes(subscriberId);
			long totalValidateTime = getAdjustValidateTime(subscriberId);
			try {
				mService.setNetworkTotalBytesAdjust(subscriberId, totalAdjustBytes, totalValidateTime);
			} catch (Exception e) {
				Log.w(TAG, "Initialize total bytes adjust failed, err: " + e.getMessage());
			}
			// Initialize list of negligible uid.
			List<Integer> negligibleUids = getNegligibleUids();
			for (int uid : negligibleUids) {
				try {
					mService.setRestricted(subscriberId, uid, true);
				} catch (Exception e) {
					Log.w(TAG, "Initialize negligible app failed, err: " + e.getMessage());
				}
			}
		}

	}

	/**
	 * False when there is no service or the call fails.
	 */
	public final boolean hasReadyMobileRadio() {
		if (mService == null) {
			Log.w(TAG, "MobileManagerService has not connected, skip exe hasReadyMobileRadio()");
			return false;
		}
		boolean readyState = false;
		try {
			readyState = mService.hasReadyMobileRadio();
		} catch (Exception e) {
			Log.w(TAG, "Exe hasReadyMobileRadio() failed, err: " + e.getMessage());
		}

		return readyState;
	}

}
