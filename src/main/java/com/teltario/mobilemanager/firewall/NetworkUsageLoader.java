package com.teltario.mobilemanager.firewall;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.UserInfo;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Process;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Builds, off the main thread, a flat list of usage rows for one time window across one or more
 * network templates. loadInBackground merges the per-UID summaries of all templates.
 * buildUsageList groups entries into per-app, ignored-app and per-user buckets, and
 * fillHistoryUsage fills the app byte counts from per-UID history. The result puts user usage
 * first, then app usage, then ignored apps, each section under a title row. Arguments come from
 * buildArguments; onStartLoading subscribes to app changes so any change causes a reload, and
 * onReset unsubscribes.
 */
final class NetworkUsageLoader extends AsyncTaskLoader implements AppChangeListener {
	private final long endTime;
	private final IMobileManager statsService;
	private final long startTime;
	private final Parcelable[] templates;

	/**
	 * args must carry the "start", "end" and "template" keys written by buildArguments; each
	 * template is later cast back to NetworkTemplate.
	 */
	public NetworkUsageLoader(Context context, IMobileManager mobileManager,
			Bundle args) {
		super(context);
		this.statsService = mobileManager;
		this.startTime = args.getLong("start");
		this.endTime = args.getLong("end");
		this.templates = args.getParcelableArray("template");
	}

	public static Bundle buildArguments(long startTime, long endTime,
			NetworkTemplate... templates) {
		Bundle args = new Bundle();
		args.putParcelableArray("template", templates);
		args.putLong("start", startTime);
		args.putLong("end", endTime);
		return args;
	}

	private List<AppUsage> buildUsageList(NetworkStats stats) {
		// App maps are keyed by owner UID; the user map is keyed by user id, or -1 when the user's
		// info could not be fetched.
		HashMap<Integer, AppUsage> ignoredMap = new HashMap();
		HashMap<Integer, AppUsage> usageMap = new HashMap<Integer, AppUsage>();
		HashMap<Integer, UserUsageEntry> profileUsageMap = new HashMap();
		ArrayList usageList = new ArrayList();

		// A null summary yields an empty list.
		if (stats != null) {
			int uid;
			Context context = getContext();
			PackageManager pm = context.getPackageManager();
			ApplicationsPool pool = ApplicationsPool.getInstance(context);
			List<Integer> ignoredUids = NetworkManager.getInstance(context).getNegligibleUids();

			// Falls back to user 0 if the service call fails.
			int userId = 0;
			try {
				userId = statsService.getCurrentUser();
			} catch (RemoteException e) {
				Log.w("NetworkUsage",
						"Get current user ID failed, err: " + e.getMessage());
			}
			List<UserHandle> profiles = ((UserManager) context.getSystemService(Context.USER_SERVICE))
					.getUserProfiles();
			int size = stats.size();
			NetworkStats.Entry entry = null;

			for (int i = 0; i < size; i++) {
				// The same Entry object is reused on each pass rather than allocated per row.
				entry = stats.getValues(i, entry);
				uid = entry.uid;
				// uid whose packages the traffic is attributed to
				int ownerUid = uid;

				// App UIDs of the current user are listed per app. App UIDs of any other user, or
				// of a user not among this user's profiles, go into per-user buckets; with the
				// usual 100000 per-user range, uid 1010123 belongs to user 10. The removed and
				// tethering UIDs keep their own uid, and every other non-app UID is charged to
				// SYSTEM_UID.
				if (UserHandle.isApp(uid)) {
					int userHandle = UserHandle.getUserId(uid);
					boolean isCurrent = profiles.contains(new UserHandle(userHandle));

					// traffic of other users is summed up per user
					if (!isCurrent || userHandle != userId) {
						UserInfo info = getUserInfo(userHandle);
						int profileId = (info == null) ? -1 : info.id;
						UserUsageEntry usage = profileUsageMap.get(profileId);
						if (usage == null) {
							usage = new UserUsageEntry(context, info);
							profileUsageMap.put(profileId, usage);
						}
						// Each entry of that user adds to the bucket's total.
						usage.addTotalBytes(entry.rxBytes + entry.txBytes);
						continue;
					}
				} else if (uid == TrafficStats.UID_REMOVED || uid == TrafficStats.UID_TETHERING) {
					// nothing to do
				} else {
					ownerUid = Process.SYSTEM_UID;
				}

				// UIDs without packages are skipped, so their bytes appear nowhere in the list.
				String[] packageName = pm.getPackagesForUid(ownerUid);
				if (packageName == null || packageName.length == 0) {
					continue;
				}

				boolean isIgnored = ignoredUids.contains(ownerUid);
				AppUsage usage;
				if (isIgnored) {
					usage = ignoredMap.get(ownerUid);
				} else {
					usage = usageMap.get(ownerUid);
				}

				// One AppUsage per owner UID: the first package found in the pool creates it,
				// later ones are added to it, and packages missing from the pool are skipped. If
				// none is found, usage stays null and the uid is not recorded.
				for (String packageNameItem : packageName) {
					PackageInfo packageInfo = pool
							.getPackageInfo(packageNameItem);
					if (packageInfo == null) {
						continue;
					}
					if (usage == null) {
						usage = new AppUsage(context, packageInfo);
						if (isIgnored) {
							ignoredMap.put(ownerUid, usage);
						} else {
							usageMap.put(ownerUid, usage);
						}

					} else {
						usage.addPackage(context, packageInfo);
					}
				}
				if (usage != null) {
					// The original uid is kept, so several system UIDs merged under SYSTEM_UID are
					// each queried for history.
					usage.addUid(uid);
				}
			}

			// App byte counts come only from history; the summary above decides only which apps
			// appear. User buckets, by contrast, take their bytes straight from the summary.
			fillHistoryUsage(usageMap.values());

			if (ignoredMap.size() > 0) {
				fillHistoryUsage(ignoredMap.values());
			}

			NetworkStatsComparator comparator = NetworkUsageFragment
					.getSortComparator(context);
			if (ignoredMap.size() > 0) {
				ArrayList<AppUsage> ignoredApps = new ArrayList<AppUsage>(ignoredMap.values());
				try {
					// If sorting throws, the section keeps its unsorted map order.
					Collections.sort(ignoredApps, comparator);
				} catch (Exception e) {
					// nothing to do
				}
				usageList.addAll(ignoredApps);
				// The title is inserted at index 0 while the list holds only the ignored section;
				// the app section is prepended ahead of it next.
				usageList.add(0, new TitledUsageEntry(context, context
						.getString(R.string.net_policy_ignore_app_list)));
			}
			ArrayList<AppUsage> usageApps = new ArrayList<AppUsage>(usageMap
					.values());
			try {
				Collections.sort(usageApps, comparator);
			} catch (Exception e) {
				// nothing to do
			}

			usageList.addAll(0, usageApps);

			try {
				Collections.sort(usageApps, comparator);
			} catch (Exception e) {
				// nothing to do
			}

			usageList.add(0, new TitledUsageEntry(context,
					context.getString(R.string.net_usage_app_usage)));

			if (profileUsageMap.size() > 0) {
				ArrayList profileUsages = new ArrayList(profileUsageMap.values());
				try {
					Collections.sort(profileUsages, comparator);
				} catch (Exception e) {
					// nothing to do
				}
				// Prepended last, so the final order is: user title, users, app title, apps, then
				// ignored title and ignored apps.
				usageList.addAll(0, profileUsages);
				usageList.add(0, new TitledUsageEntry(context, context
						.getString(R.string.net_usage_user_usage)));
			}
		}
		return usageList;
	}

	/**
	 * For every template, app and uid, sums bytes in [startTime, endTime] from the foreground set
	 * and the default set, which counts as background. Totals accumulate across templates: two
	 * templates each giving 300 foreground and 100 background bytes add 200 background and 800
	 * total. If the default-set query fails after the foreground one succeeds, the foreground
	 * bytes still count.
	 */
	private void fillHistoryUsage(Collection<AppUsage> appUsages) {
		Parcelable[] templates = this.templates;
		int count = templates.length;
		// Each template pass adds to the totals.
		for (int j = 0; j < count; j++) {
			NetworkTemplate networkTemplate = (NetworkTemplate) templates[j];
			for (AppUsage appUsage : appUsages) {
				long backgroundBytes = 0L;
				long foregroundBytes = 0L;

				for (Integer uid : appUsage.getUids()) {
					try {
						NetworkStatsHistory networkStatsH = statsService
								.getNetworkHistoryForUid(networkTemplate,
										uid, NetworkStats.SET_FOREGROUND);
						NetworkStatsHistory.Entry entry = networkStatsH
								.getValues(startTime, endTime, null);

						foregroundBytes += entry.rxBytes + entry.txBytes;

						networkStatsH = this.statsService
								.getNetworkHistoryForUid(networkTemplate,
										uid, NetworkStats.SET_DEFAULT);
						entry = networkStatsH.getValues(startTime, endTime,
								null);
						backgroundBytes += entry.rxBytes + entry.txBytes;
					} catch (Exception e) {
						Log.w("NetworkUsage", "Get history for " + uid
								+ " failed, err: " + e.getMessage());
					}
				}
				appUsage.addBackgroundBytes(backgroundBytes);
				appUsage.addTotalBytes(foregroundBytes + backgroundBytes);
			}
		}
	}

	/**
	 * Returns null on failure, which buildUsageList turns into the -1 bucket.
	 */
	private UserInfo getUserInfo(int userHandle) {
		UserInfo info = null;
		try {
			info = statsService.getUserInfo(userHandle);
		} catch (Exception err) {
			Log.w("NetworkUsage", "Get user info of " + userHandle
					+ " failed, err: " + err.getMessage());
		}
		return info;
	}

	@Override
	public final void onAppsChanged(int what, int uid) {
		// Marks the content changed, so a started loader reloads and a stopped one reloads when
		// next started.
		onContentChanged();
	}

	public final Object loadInBackground() {
		NetworkStats stats = null;

		NetworkManager manager = NetworkManager.getInstance(getContext());
		Parcelable[] templates = this.templates;
		int count = templates.length;

		for (int j = 0; j < count; j++) {
			NetworkTemplate networkTemplate = (NetworkTemplate) templates[j];
			NetworkStats st = manager.getSummaryForAllUid(networkTemplate,
					startTime, endTime);
			// Null summaries are skipped; the first non-null one becomes the base and the others
			// are merged into it. If every summary is null, the list comes back empty.
			if (st != null) {
				if (stats != null)
					stats.combineAllValues(st);
				else
					stats = st;
			}
		}

		return buildUsageList(stats);
	}

	protected final void onReset() {
		super.onReset();
		cancelLoad();
		// Cancels first, then drops the app-change subscription added in onStartLoading.
		ApplicationsPool.getInstance(getContext()).removeListener(this);
	}

	protected final void onStartLoading() {
		super.onStartLoading();
		ApplicationsPool.getInstance(getContext()).addListener(this);
		// The class keeps no earlier result, so each start triggers a full new load.
		forceLoad();
	}

	protected final void onStopLoading() {
		super.onStopLoading();
		// Only cancels work; the app-change listener stays registered until onReset.
		cancelLoad();
	}
}
