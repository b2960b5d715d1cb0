/*
 * Reports data usage analytics in the background for SIM 1, and for SIM 2 on dual-SIM DSDS
 * devices. For each SIM it measures the previous full policy cycle and sends a 0.5G usage bucket.
 * When the policy's warning or limit is exceeded, it also sends the day of the cycle on which that
 * was hit. It then merges per-UID summaries across all SIM templates and sends one event per app
 * with background traffic, using the owner fragment for policies, byte totals, the hit search and
 * the app list.
 */
package com.teltario.mobilemanager.firewall;

import android.content.Context;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.AsyncTask;
import android.util.Log;

import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics.TrackerId;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class DataUsageTask extends
		AsyncTask {
	/**
	 * Templates for the per-app pass, one per SIM; rebuilt on every run and handed to
	 * buildAppUsageList.
	 */
	NetworkTemplate[] templates;
	/**
	 * Window end set in the per-app loop; after the loop it holds the window of the last template,
	 * and that window is what buildAppUsageList receives.
	 */
	long cycleEnd;
	long cycleStart;
	
	DataUsageTask(NetworkControlFragment owner) {
		this.owner = owner;
	}	

	/**
	 * Only element 0 is read as the context; a null context makes the method send nothing and
	 * return null.
	 */
	private Void collectUsageAndNotify(Context... contexts) {
		Context context = contexts[0];
		if (context != null) {
			MobileManagerAnalytics.getInstance(context);
			NetworkTemplate primaryTemplate = NetworkManager
					.buildNetworkTemplate(context, 1);
			NetworkPolicy primaryPolicy = owner.simManager
					.getPolicy(primaryTemplate);
			if (primaryPolicy != null) {

				// The window is the previous full cycle: the latest boundary before now becomes
				// the end, and the boundary before that becomes the start.
				long cycleEnd = NetworkManager
						.computeLastCycleBoundary(System.currentTimeMillis(),
								primaryPolicy);
				long cycleStart = NetworkManager
						.computeLastCycleBoundary(cycleEnd, primaryPolicy);

				long bytes = this.owner.getTotalBytes(primaryTemplate,
						cycleStart, cycleEnd);

				// Zero usage sends nothing, not even a 0G~0.5G bucket.
				if (bytes > 0) {

					// usage bucket in steps of 0.5G
					long level = bytes / 524288000L;

					// Example: 1,200,000,000 bytes gives level 2 by truncating division, so the
					// label reads 1.0G~1.5G.
					StringBuffer lable = new StringBuffer();
					lable.append(String.valueOf(0.5 * level)).append("G~")
							.append(0.5 * (level + 1)).append("G");
					MobileManagerAnalytics.selectTracker(TrackerId.DATA_MANAGER).sendEvent(
							"DataManager/Data", "Sim1MonthlyConsumed",
							lable.toString(), 0L);

					// The warning predicate goes to findCrossingTime; the returned time minus
					// cycleStart, divided by one day, is the whole-day offset sent, e.g. a time
					// 3.5 days in sends 3.
					if (primaryPolicy.isOverWarning(bytes)) {
						long warningTime = owner.findCrossingTime(
								cycleStart, cycleStart, cycleEnd,
								primaryTemplate,
								new PrimaryWarningCheck(this, primaryPolicy));
						MobileManagerAnalytics.selectTracker(TrackerId.DATA_MANAGER)
								.sendEvent(
										"DataManager/Data",
										"Sim1DataHitWarning",
										String.valueOf((warningTime - cycleStart)
												/ TimeUnit.DAYS.toMillis(1)),
										0L);
					}
					// Checked independently of the warning, so a cycle over both thresholds sends
					// both events.
					if (primaryPolicy.isOverLimit(bytes)) {
						long limitTime = owner.findCrossingTime(cycleStart,
								cycleStart, cycleEnd, primaryTemplate,
								new PrimaryLimitCheck(this, primaryPolicy));
						MobileManagerAnalytics
								.selectTracker(TrackerId.DATA_MANAGER)
								.sendEvent(
										"DataManager/Data",
										"Sim1DataHitLimit",
										String.valueOf((limitTime - cycleStart)
												/ TimeUnit.DAYS.toMillis(1)),
										0L);
					}
				}
			}
			
			// The same steps for SIM 2, built from template 2 and only on DSDS devices; these
			// locals shadow the fields.
			if(NetworkManager.isMultiSimDSDS()) {
				NetworkTemplate secondaryTemplate = NetworkManager.buildNetworkTemplate(context, 2);
				NetworkPolicy secondaryPolicy = owner.simManager.getPolicy(secondaryTemplate);
				
				if(secondaryPolicy != null) {
					long cycleEnd = NetworkManager.computeLastCycleBoundary(System
							.currentTimeMillis(), secondaryPolicy);
					long cycleStart = NetworkManager
							.computeLastCycleBoundary(cycleEnd, secondaryPolicy);

					long bytes = owner.getTotalBytes(secondaryTemplate, cycleStart, cycleEnd);

					if(bytes > 0) {
						long level = bytes / 524288000L;
						StringBuffer lable = new StringBuffer();
						lable.append(String.valueOf(0.5 * level)).append("G~").append(0.5*(level+1)).append("G");
						MobileManagerAnalytics.selectTracker(TrackerId.DATA_MANAGER).sendEvent(
						               "DataManager/Data","Sim2MonthlyConsumed", lable.toString(), 0L);
						
						if (secondaryPolicy.isOverWarning(bytes)) {
							long warningTime = owner.findCrossingTime(
									cycleStart, cycleStart, cycleEnd,
									secondaryTemplate,
									new SecondaryWarningCheck(this, secondaryPolicy));
							MobileManagerAnalytics.selectTracker(TrackerId.DATA_MANAGER)
									.sendEvent(
											"DataManager/Data",
											"Sim2DataHitWarning",
											String.valueOf((warningTime - cycleStart)
													/ TimeUnit.DAYS.toMillis(1)),
											0L);
						}
						if (secondaryPolicy.isOverLimit(bytes)) {
							long limitTime = owner.findCrossingTime(cycleStart,
									cycleStart, cycleEnd, secondaryTemplate,
									new SecondaryLimitCheck(this, secondaryPolicy));
							MobileManagerAnalytics
									.selectTracker(TrackerId.DATA_MANAGER)
									.sendEvent(
											"DataManager/Data",
											"Sim2DataHitLimit",
											String.valueOf((limitTime - cycleStart)
													/ TimeUnit.DAYS.toMillis(1)),
											0L);
						}
					}
				}
			}
			// Accumulates per-UID stats; it stays null if no template yields stats, and
			// buildAppUsageList then receives null.
			NetworkStats networkStats = null;
			if(NetworkManager.isMultiSimDSDS()) {
				templates = new NetworkTemplate[2];
				templates[0] = NetworkManager.buildNetworkTemplate(context, 1);
				templates[1] = NetworkManager.buildNetworkTemplate(context, 2);
			} else {
				templates = new NetworkTemplate[1];
				templates[0] = NetworkManager.buildNetworkTemplate(context, 1);
			}
			
			// A null template is skipped but still stays in the array passed below.
			for(NetworkTemplate template: templates) {
				if(template != null) {
					NetworkPolicy policy = this.owner.simManager.getPolicy(template);
					
					if (policy != null) {
						cycleEnd = NetworkManager.computeLastCycleBoundary(System
								.currentTimeMillis(), policy);
						cycleStart = NetworkManager.computeLastCycleBoundary(cycleEnd,
								policy);
						
					} else {
						// Without a policy the window is yesterday: from today's local midnight
						// back one day.
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.HOUR_OF_DAY, 0);
						calendar.set(Calendar.MINUTE, 0);
						calendar.set(Calendar.SECOND, 0);
						cycleEnd 	= calendar.getTimeInMillis();
						cycleStart 	= cycleEnd - TimeUnit.DAYS.toMillis(1);
					}
					NetworkStats stats = this.owner.simManager.getSummaryForAllUid(template, cycleStart, cycleEnd);
					if(stats != null) {
						// The first non-null summary becomes the accumulator, and later ones are
						// added into it with combineAllValues.
						if(networkStats != null) {
							networkStats.combineAllValues(stats);
						} else {
							networkStats = stats;
						}
					}
				}
			}
			
			List<AppUsage> localAppUsages = this.owner.buildAppUsageList(context,
					networkStats, cycleStart, cycleEnd, this.templates);
			
			for(AppUsage usage:localAppUsages) {
				try {
					// Only apps with background traffic are reported, with the byte count as the
					// event value.
					if(usage.getBackgroundBytes() != 0L) {
						MobileManagerAnalytics.selectTracker(TrackerId.DATA_MANAGER).sendEvent(
							  "DataManager/App", "AppBackgroundData", usage.getDisplayName(), usage.getBackgroundBytes());
					}
				} catch(IndexOutOfBoundsException ex) {
					// An IndexOutOfBoundsException from the usage getters is logged, and the loop
					// moves on to the next app.
					Log.w(TAG, ex.getMessage());
				}
			}
			
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] contexts) {
		return collectUsageAndNotify((Context[])contexts);
	}
	
	private static final String TAG = "NetworkControl";	
	/**
	 * Supplies simManager, getTotalBytes, findCrossingTime and buildAppUsageList.
	 */
	final NetworkControlFragment owner;

}
