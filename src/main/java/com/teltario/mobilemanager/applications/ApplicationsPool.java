/*
 * Keeps a process-wide cache of enabled installed packages, merged from four PackageManager
 * queries, plus the set of launchable packages and the pure-mode and advanced-mode name lists. It
 * registers itself for package added, removed and changed broadcasts and updates the cache per
 * package. After each update and each reload it notifies the registered AppChangeListeners on the
 * main thread through ListenerNotifier. The cache and lists are guarded by mLock, while the
 * listener list uses its own lock. It also holds the static service handle read by
 * AutoRunComparator, shared comparators, and helpers for running processes, input methods and the
 * twin apps user.
 */
package com.teltario.mobilemanager.applications;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.teltario.mobilemanager.AppFeatures;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.parser.PackageXmlParser;

import com.teltario.mobilemanager.notification.NotificationItem;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApplicationsPool extends BroadcastReceiver {
	/**
	 * Created by the first init or getInstance call without synchronization; shouldShow reads it,
	 * so one of those must have run first.
	 */
	private static ApplicationsPool sInstance = null;
	/**
	 * Package name to PackageInfo for enabled packages only; reload fills it with permissions,
	 * providers, receivers and services, and onReceive replaces single entries.
	 */
	private HashMap<String, PackageInfo> mPackageInfos = new HashMap<String, PackageInfo>();
	private Set<String> mLaunchablePackages = new HashSet<String>();
	private List<String> mAdvancedModePackages = new LinkedList<String>();
	private List<String> mPureModePackages = new LinkedList<String>();
	private Context mContext = null;
	private Handler mHandler = null;
	/**
	 * Package-visible so ListenerNotifier can iterate it; guarded by synchronizing on the list
	 * itself, not on mLock.
	 */
	List<AppChangeListener> mListeners = new LinkedList<AppChangeListener>();
	private Object mLock = new Object();

	/**
	 * Set through setService and read directly by AutoRunComparator and getRunningAppProcesses;
	 * while null, those fall back or skip the service.
	 */
	static IMobileManager mService = null;

	public static final Comparator<PackageOpsEntry> labelPssComparator = new LabelPssComparator();

	/** Apps by label, in the locale's order. */
	public static final Comparator<AppItem> LABEL_COMPARATOR = new Comparator<AppItem>() {
		private final Collator collator = Collator.getInstance();

		public int compare(AppItem left, AppItem right) {
			return collator.compare(left.getLabel(), right.getLabel());
		}
	};

	/** Notification items by their count, most first, then by label. */
	public static final Comparator<NotificationItem> COUNT_COMPARATOR = new Comparator<NotificationItem>() {
		public int compare(NotificationItem left, NotificationItem right) {
			// Arguments are swapped for descending order; e.g. left 2, right 5 gives
			// Long.compare(5, 2) = 1, so the 5-count item sorts first.
			int byCount = Long.compare(right.getCount(), left.getCount());
			return byCount != 0 ? byCount : LABEL_COMPARATOR.compare(left, right);
		}
	};

	/** Allowed apps before blocked ones (the notification list's two sections), each by count. */
	public static final Comparator<NotificationItem> DEFAULT_COMPARATOR = new Comparator<NotificationItem>() {
		public int compare(NotificationItem left, NotificationItem right) {
			if (left.isEnabled() != right.isEnabled()) {
				return left.isEnabled() ? -1 : 1;
			}
			return COUNT_COMPARATOR.compare(left, right);
		}
	};
	public static final Comparator<PackageOpsEntry> autoRunComparator = new AutoRunComparator();
	public static final Comparator<PackageOpsEntry> pssComparator = new PssComparator();
	/**
	 * Returned by getSortComparator; starts as pssComparator, which puts the largest memory figure
	 * first.
	 */
	private Comparator<PackageOpsEntry> mSortComparator = pssComparator;

	private ApplicationsPool(Context context) {
		// The application context is kept because the pool lives as long as the process; the
		// handler ties listener notifications to the main looper.
		mContext = context.getApplicationContext();
		mHandler = new Handler(context.getMainLooper());
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry package: URIs, so without this data scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		mContext.registerReceiver(this, filter);
		// The cache is filled before the constructor returns; the reload notice it posts reaches
		// only listeners added by then.
		reload();
	}

	/**
	 * Merges one query into mPackageInfos: a new package is stored whole, an existing one gets
	 * only the field matching the flag, and disabled packages are skipped. A failing query leaves
	 * the list empty, so that pass adds nothing. Callers hold mLock, as reload does.
	 */
	private void loadPackageInfos(int type) {
		final PackageManager pm = mContext.getPackageManager();

		List<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
		try {
			packageInfos = pm.getInstalledPackages(type);
		} catch (Exception e) {
			Log.w("ApplicationsPool", "Get installed packages failed, err: " + e.getMessage());
		}
		for (PackageInfo pi : packageInfos) {
			if (pi.applicationInfo.enabled) {
				PackageInfo old = mPackageInfos.get(pi.packageName);
				if (old == null) {
					mPackageInfos.put(pi.packageName, pi);
				} else {
					switch (type) {
					case PackageManager.GET_PERMISSIONS:
						old.permissions = pi.permissions;
						break;
					case PackageManager.GET_PROVIDERS:
						old.providers = pi.providers;
						break;
					case PackageManager.GET_SERVICES:
						old.services = pi.services;
						break;
					case PackageManager.GET_RECEIVERS:
						old.receivers = pi.receivers;
						break;
					}
				}
			}
		}
	}

	/**
	 * Persistent or system-uid packages always return true; in advanced mode, members of the
	 * advanced-mode list return false; otherwise only the framework package and names with the
	 * listed prefixes return true, so a name like com.example.app returns false.
	 */
	public static boolean shouldShow(PackageInfo pi, boolean advancedMode) {
		if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_PERSISTENT) != 0 || pi.applicationInfo.uid == Process.SYSTEM_UID) {
			return true;
		} else if (advancedMode && sInstance.isAdvancedModePackage(pi.packageName)) {
			return false;
		} else if (pi.packageName.equals("android") || pi.packageName.startsWith("com.android") || pi.packageName.startsWith("com.google")
				|| pi.packageName.startsWith("com.teltario")) {
			return true;
		} else {
			return false;
		}
	}

	public static void setService(IMobileManager mService) {
		ApplicationsPool.mService = mService;
	}

	public static IMobileManager getService() {
		return mService;
	}

    /**
     * Prefers the service's process list and falls back to the activity manager when the service
     * is unset or returns null or an empty list; a RemoteException or a null from both yields an
     * empty list, never null.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        IActivityManager am = ActivityManagerNative.getDefault();
        List<ActivityManager.RunningAppProcessInfo> emptyList = new LinkedList<ActivityManager.RunningAppProcessInfo>();
        List<ActivityManager.RunningAppProcessInfo> list = null;
        try {
        	if(mService != null)
        	    list = mService.getRunningProcesses();
            if (list == null || list.size() == 0) {
                list = am.getRunningAppProcesses();
            }
            if(list!=null)
            {
            	return list;
            }
        } catch (RemoteException e) {
            Log.w("ApplicationsPool", "Get running proc info failed, msg: "
                    + e.getMessage());
        }
        return emptyList;
    }

	/**
	 * Builds the singleton on the first call only; contexts passed later are ignored.
	 */
	public static void init(Context ctx) {
		if (sInstance == null) {
			sInstance = new ApplicationsPool(ctx);
		}
	}

	public static ApplicationsPool getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new ApplicationsPool(ctx);
		}
		return sInstance;
	}

	// Notifies the listeners on the main thread; action is 0 for a reload, 1 added, 2 removed, 3 changed.
	private void notifyListeners(int action, int uid) {
		// Posting instead of calling directly means listeners run after the caller returns, even
		// when it is already on the main thread.
		mHandler.post(new ListenerNotifier(this, action, uid));
	}

	public boolean isAdvancedModePackage(String packageName) {
		synchronized (mLock) {
			if (mAdvancedModePackages.contains(packageName)) {
				return true;
			} else {
				return false;
			}
		}
	}

	public final void addListener(AppChangeListener listener) {
		if (listener != null) {
			synchronized (mListeners) {
				mListeners.add(listener);
			}
		}
	}

	public final void setSortComparator(Comparator<PackageOpsEntry> comparator) {
		// Listeners get action 0 with uid -1, the same notice a reload sends.
		mSortComparator = comparator;
		this.notifyListeners(0, -1);
	}

	public final void removeListener(AppChangeListener listener) {
		if (listener != null) {
			synchronized (mListeners) {
				mListeners.remove(listener);
			}
		}
	}

	public final List<String> getPureModePackages() {
		synchronized (mLock) {
			// Returns a fresh ArrayList, so the caller may change it without touching the pool's
			// list, which may be a fixed-size Arrays.asList view.
			return new ArrayList<String>(mPureModePackages);
		}
	}
	
	/**
	 * The auto-start black list: denied auto start when installed. The CDN update
	 * (DataUpdateService) stores it; before its first update the shipped list applies.
	 */
	public final Set<String> getRestrictedPackages() {
		// A stored set wins when present, otherwise the default array is wrapped in a new set on
		// each call; the set SharedPreferences returns must not be modified by callers.
		return mContext.getSharedPreferences("auto_start_black_list", Context.MODE_PRIVATE).getStringSet("black_list",
				new HashSet<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.auto_start_black_list_default))));
	}

	/**
	 * Apps that start themselves at boot: those that ask for RECEIVE_BOOT_COMPLETED.
	 */
	public final List<String> getBootApps() {
		// Reads requestedPermissions, which both reload's GET_PERMISSIONS pass and onReceive's
		// lookups supply.
		List<String> apps = new ArrayList<String>();
		synchronized (mLock) {
			for (PackageInfo pi : mPackageInfos.values()) {
				if (pi.requestedPermissions != null
						&& Arrays.asList(pi.requestedPermissions).contains("android.permission.RECEIVE_BOOT_COMPLETED")) {
					apps.add(pi.packageName);
				}
			}
		}
		return apps;
	}

	public final Comparator<PackageOpsEntry> getSortComparator() {
		return mSortComparator;
	}

	public final List<PackageInfo> getAllPackageInfos() {
		// A snapshot: later changes to the cache do not show in the returned list.
		List<PackageInfo> packages = new LinkedList<PackageInfo>();
		synchronized (mLock) {
			packages.addAll(mPackageInfos.values());
		}
		return packages;
	}

	public final List<PackageInfo> getVisiblePackageInfos() {
		List<PackageInfo> packages = new LinkedList<PackageInfo>();
		synchronized (mLock) {
			// The union of launchable and advanced-mode names, so a package in both appears once;
			// names no longer cached are skipped, and the order follows the HashSet.
			Set<String> visiblePkgs = new HashSet<String>(mLaunchablePackages);
			visiblePkgs.addAll(mAdvancedModePackages);
			for (String packageName : visiblePkgs) {
				PackageInfo pi = mPackageInfos.get(packageName);
				if (pi != null) {
					packages.add(pi);
				}
			}
		}
		return packages;
	}
	
	public final List<PackageInfo> getAdvancedModePackageInfos() {
		List<PackageInfo> packages = new LinkedList<PackageInfo>();
		synchronized (mLock) {
			// Copying into a set drops duplicate names; the result order follows the HashSet.
			Set<String> visiblePkgs = new HashSet<String>(mAdvancedModePackages);
			for (String packageName : visiblePkgs) {
				PackageInfo pi = mPackageInfos.get(packageName);
				if (pi != null) {
					packages.add(pi);
				}
			}
		}
		return packages;
	}

	public final void reload() {
		synchronized (mLock) {
			PackageManager pm = mContext.getPackageManager();
			// Clearing first drops uninstalled packages; GET_PERMISSIONS runs first, so each
			// package is stored whole from that query and the later passes only copy their own
			// field in.
			mPackageInfos.clear();
			loadPackageInfos(PackageManager.GET_PERMISSIONS);
			loadPackageInfos(PackageManager.GET_PROVIDERS);
			loadPackageInfos(PackageManager.GET_RECEIVERS);
			loadPackageInfos(PackageManager.GET_SERVICES);

			mLaunchablePackages.clear();
			Intent queryIntent = new Intent(Intent.ACTION_MAIN);
			queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// One launcher query per cached package; any MAIN/LAUNCHER activity makes the package
			// launchable.
			for (String packageName : mPackageInfos.keySet()) {
				queryIntent.setPackage(packageName);
				List<ResolveInfo> activities = pm.queryIntentActivities(queryIntent, 0);
				if (activities.size() > 0) {
					mLaunchablePackages.add(packageName);
				}
			}

			Resources res = mContext.getResources();
			// The resource list applies unless the file exists, is readable and parses to a
			// non-empty list, which then replaces it.
			mPureModePackages = Arrays.asList(res.getStringArray(R.array.apps_allow_in_pure_mode));
			File file = new File("/data/system/mobilemanager/asm_pure_mode_apps.xml");
			if (file.exists() && file.canRead()) {
				List<String> pkgs = new PackageXmlParser(file).getPackages();
				if (pkgs != null && pkgs.size() > 0) {
					mPureModePackages = pkgs;
				}
			}

			mAdvancedModePackages = Arrays.asList(res.getStringArray(R.array.apps_show_in_advanced_mode));
			SharedPreferences sp = mContext.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
			// A stored set, even an empty one, overrides the resource list; only a missing key
			// keeps the resource default.
			Set<String> pkgSet = sp.getStringSet("apps_in_advanced_mode", null);
			if (pkgSet != null) {
				mAdvancedModePackages = new ArrayList<String>(pkgSet);
			}
		}
		// Sent after the lock is released; listeners run later on the main thread.
		notifyListeners(0, -1);
	}

	public final PackageInfo getPackageInfo(String packageName) {
		synchronized (mLock) {
			return mPackageInfos.get(packageName);
		}
	}

	/**
	 * The packages of the installed input methods.
	 */
	public final Set<String> getInputMethodPackages() {
		Set<String> packages = new HashSet<String>();
		// getInputMethodList covers installed input methods, whether enabled or not.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		for (InputMethodInfo info : imm.getInputMethodList()) {
			packages.add(info.getPackageName());
		}
		return packages;
	}

	/**
	 * The packages installed for the twin apps user; empty when the device has none.
	 */
	public final List<PackageInfo> getOtherUserPackages() {
		int userId = AppFeatures.TwinAppsHelper.getTwinAppsId(mContext);
		if (userId < 0) {
			return new ArrayList<PackageInfo>();
		}
		// Unlike reload's cache, this list is neither filtered to enabled packages nor fetched
		// with permissions.
		return mContext.getPackageManager().getInstalledPackagesAsUser(PackageManager.GET_RECEIVERS
				| PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS, userId);
	}

	/**
	 * The package as installed for the twin apps user, or null.
	 */
	public final PackageInfo getOtherUserPackageInfo(String packageName) {
		int userId = AppFeatures.TwinAppsHelper.getTwinAppsId(mContext);
		if (userId < 0) {
			return null;
		}
		try {
			return mContext.getPackageManager().getPackageInfoAsUser(packageName, 0, userId);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * True when the package has a MAIN/LAUNCHER activity, as found by the last reload.
	 */
	public final boolean isLaunchable(String packageName) {
		synchronized (mLock) {
			return mLaunchablePackages.contains(packageName);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A removal that is part of an update carries EXTRA_REPLACING and is ignored below; the
		// ADDED broadcast that follows refreshes the entry.
		boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		final Uri data = intent.getData();
		final String pkgName;
		// -1 when the broadcast carries no uid; it is passed to listeners unchanged.
		final int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
		if (data != null) {
			// The package name is the scheme-specific part of the package: URI.
			pkgName = data.getSchemeSpecificPart();
		} else {
			pkgName = null;
		}
		if (pkgName != null) {
			ApplicationsPool.getInstance(mContext);
			final PackageManager pm = context.getPackageManager();
			if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
				try {
					// Fetched with the same four flags reload merges; a now-disabled package is
					// removed and not re-added, yet listeners still get action 3. Any failure,
					// such as a package already gone, skips both the update and the notice.
					PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS
							| PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES);
					synchronized (mLock) {
						mPackageInfos.remove(pkgName);
						if (pkgInfo.applicationInfo.enabled) {
							mPackageInfos.put(pkgName, pkgInfo);
						}
					}
					notifyListeners(3, uid);
				} catch (Exception e) {
				}
			} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				try {
					// Only NameNotFoundException is caught here, so the package lookup's other
					// errors propagate.
					PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS
							| PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES);
					synchronized (mLock) {
						// As with CHANGED, a disabled package is not stored.
						mPackageInfos.remove(pkgName);
						if (pkgInfo.applicationInfo.enabled) {
							mPackageInfos.put(pkgName, pkgInfo);
						}
					}
					notifyListeners(1, uid);
				} catch (PackageManager.NameNotFoundException e) {
				}
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
				synchronized (mLock) {
					// Only the package map loses the name; the launchable and mode lists keep it
					// until the next reload, and the getters skip names missing from the map.
					mPackageInfos.remove(pkgName);
				}
				notifyListeners(2, uid);
			}
		}
	}
}
