/*
 * Byte predicate that holds once a count exceeds the SIM 1 policy's limit; DataUsageTask hands it
 * to findCrossingTime.
 */
package com.teltario.mobilemanager.firewall;

import android.net.NetworkPolicy;

final class PrimaryLimitCheck
	implements BytesPredicate
{
	final
	 DataUsageTask task;
	 final
	  NetworkPolicy policy;

	PrimaryLimitCheck(DataUsageTask task, NetworkPolicy policy) {
		
		this.task = task;
		this.policy = policy;
	}

	@Override
	public final boolean isLimitReached(long bytes)
	{
		return this.policy.isOverLimit(bytes);
	}
}
