/*
 * Byte predicate that holds once a count exceeds the SIM 1 policy's warning level; DataUsageTask
 * hands it to findCrossingTime.
 */
package com.teltario.mobilemanager.firewall;

import android.net.NetworkPolicy;

final class PrimaryWarningCheck
	implements BytesPredicate
{
	final
	 DataUsageTask task;
	 final
	  NetworkPolicy policy;

	PrimaryWarningCheck(DataUsageTask task, NetworkPolicy policy) {
		
		this.task = task;
		this.policy = policy;
	}

	@Override
	public final boolean isLimitReached(long bytes)
	{
		return this.policy.isOverWarning(bytes);
	}
}
