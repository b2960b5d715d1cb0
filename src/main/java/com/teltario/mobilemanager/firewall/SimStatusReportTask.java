/*
 * Sends SIM status analytics in the background for SIM 1, and for SIM 2 on DSDS devices. For each
 * SIM, one event says whether a subscriber ID can be read for the slot, and another says whether
 * the owner's policy for that SIM's template has a limit. Each flag is sent as event value 1 or 0.
 */
package com.teltario.mobilemanager.firewall;

import android.content.Context;
import android.os.AsyncTask;

import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics.TrackerId;

final class SimStatusReportTask extends
		AsyncTask {
	@Override
	protected final Object doInBackground(Object[] contexts) {
		// Only element 0 is used; a null context sends nothing.
		Context context = ((Context[]) contexts)[0];
		if (context != null) {
			MobileManagerAnalytics.getInstance(context);
			// Slots are zero-based here (0 and 1) while templates use 1 and 2; a non-null
			// subscriber ID counts as inserted.
			boolean sim1Insert = (NetworkManager.getSubscriberIdBySubId(context,
					NetworkManager.getSubId(context, 0)) != null);
			MobileManagerAnalytics.selectTracker(TrackerId.DATA_MANAGER).sendEvent(
					"DataManager/Data", "Sim", "Sim1Inserted", sim1Insert ? 1L
							: 0L);

			boolean hasSim1PlanLimit = this.owner.simManager
					.hasPolicyLimit(NetworkManager.buildNetworkTemplate(
							context, 1));
			MobileManagerAnalytics.selectTracker(TrackerId.DATA_MANAGER).sendEvent(
					"DataManager/Data", "Sim", "Sim1DataPlan",
					hasSim1PlanLimit ? 1L : 0L);

			if (NetworkManager.isMultiSimDSDS()) {
				boolean sim2Insert = (NetworkManager
						.getSubscriberIdBySubId(context, NetworkManager
								.getSubId(context, 1)) != null);
				MobileManagerAnalytics.selectTracker(TrackerId.DATA_MANAGER).sendEvent(
						"DataManager/Data", "Sim", "Sim2Inserted",
						sim2Insert ? 1L : 0L);

				boolean hasSim2PlanLimit = this.owner.simManager
						.hasPolicyLimit(NetworkManager.buildNetworkTemplate(
								context, 2));
				MobileManagerAnalytics.selectTracker(TrackerId.DATA_MANAGER).sendEvent(
						"DataManager/Data", "Sim",
						"Sim2DataPlan", hasSim2PlanLimit ? 1L : 0L);
			}
		}
		return null;
	}

	final
	 NetworkControlFragment owner;

	SimStatusReportTask(NetworkControlFragment owner) {
		this.owner = owner;
	}
}
