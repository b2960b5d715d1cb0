/*
 * Caches network policies from the policy service and writes edits back to it. loadPolicies
 * replaces the cached list, and each setter changes the policy found, or newly created, for a
 * template. Every change sends a snapshot of the whole list through persistPolicies on an
 * AsyncTask. Lookups compare templates one by one, and the getters return -1 when no policy
 * matches. Without a prior loadPolicies, edits start from default policies, and persisting sends
 * only those.
 */
package com.teltario.mobilemanager.net;

import android.net.NetworkPolicy;
import android.net.NetworkTemplate;
import android.os.AsyncTask;
import android.text.format.Time;
import android.util.Log;

import com.android.internal.util.Preconditions;
import com.teltario.mobilemanager.IMobileManager;
import com.google.android.collect.Lists;

import java.time.ZoneId;
import java.util.ArrayList;

// Keeps a local list of network policies and edits them through the policy service.
public class NetworkPolicyEditor {

    private IMobileManager policyService;
    /**
     * findPolicy returns the first policy whose template matches, and getOrCreatePolicy appends to
     * this list only when none matches.
     */
    private ArrayList<NetworkPolicy> policyList = Lists.newArrayList();

    public NetworkPolicyEditor(IMobileManager policyService) {
        this.policyService = Preconditions.checkNotNull(policyService);
    }

    /**
     * Gets the {@link NetworkPolicy} for a given {@link NetworkTemplate}. This
     * first searches the currently defined policies, and otherwise creates
     * and adds a default {@link NetworkPolicy}.
     *
     * @param template the template we're interested in
     */
    public NetworkPolicy getOrCreatePolicy(NetworkTemplate template) {
        NetworkPolicy policy = findPolicy(template);
        if (policy == null) {
            policy = createDefaultPolicy(template);
            policyList.add(policy);
        }
        return policy;
    }
    /**
     * If fetching fails, the method returns before clearing, so the previous list stays in place;
     * a write happens only when some value was reset.
     */
    public void loadPolicies() {
        NetworkPolicy[] policies;
        try {
            policies = policyService.getNetworkPolicies();
        } catch (Exception e) {
            Log.w("NetworkPolicyEditor", "Get network policies failed, err: " + e.getMessage());
            return;
        }
        policyList.clear();
        boolean modified = false;
        for (NetworkPolicy policy : policies) {
            // Byte values below LIMIT_DISABLED are invalid; reset them and persist afterwards.
            if (policy.limitBytes < NetworkPolicy.LIMIT_DISABLED) {
                policy.limitBytes = NetworkPolicy.LIMIT_DISABLED;
                modified = true;
            }
            if (policy.warningBytes < NetworkPolicy.LIMIT_DISABLED) {
                policy.warningBytes = NetworkPolicy.LIMIT_DISABLED;
                modified = true;
            }
            policyList.add(policy);
        }
        if (modified) {
            persistPolicies();
        }
    }


    /**
     * Finds the {@link NetworkPolicy} for a given {@link NetworkTemplate}, or
     * {@code null} if no policy exists.
     *
     * @param template the template we're interested in
     */
    public NetworkPolicy findPolicy(NetworkTemplate template) {
        for (NetworkPolicy policy : policyList) {
            if (policy.template.equals(template)) {
                return policy;
            }
        }
        return null;
    }

    /**
     * Sets the cycle day for the given {@link NetworkTemplate}, creating
     * the policy if needed.
     *
     * @param cycleDay the cycle day of month to define
     */
    public void setCycleDay(NetworkTemplate template, int cycleDay, String cycleTimezone) {
        final NetworkPolicy policy = getOrCreatePolicy(template);
        policy.cycleRule = NetworkPolicy.buildRule(cycleDay, ZoneId.of(cycleTimezone));
        policy.inferred = false;
        policy.clearSnooze();
        persistPolicies();
    }

    /**
     * Clamps the warning to an enabled limit. For example, a limit of 2 GB and a requested warning
     * of 3 GB store 2 GB; when the limit is disabled, the warning is stored unchanged.
     */
    public void setWarningBytes(NetworkTemplate template, long warningBytes) {
        final long limitBytes = getLimitBytes(template);
        if (limitBytes != NetworkPolicy.LIMIT_DISABLED) {
            warningBytes = Math.min(warningBytes, limitBytes);
        }
        updateWarningBytes(template, warningBytes);
    }

    /**
     * The warning is lowered first when it would exceed the new limit; that step and the limit
     * change each persist, so two snapshots may be sent for one call.
     */
    public void setLimitBytes(NetworkTemplate template, long limitBytes) {
        final long warningBytes = getWarningBytes(template);
        if (warningBytes > limitBytes && limitBytes != NetworkPolicy.LIMIT_DISABLED) {
            updateWarningBytes(template, limitBytes);
        }
        final NetworkPolicy policy = getOrCreatePolicy(template);
        policy.limitBytes = limitBytes;
        policy.inferred = false;
        policy.clearSnooze();
        persistPolicies();
    }

    /**
     * Shared by both setters; it marks the policy as not inferred and clears its snooze before
     * persisting.
     */
    private void updateWarningBytes(NetworkTemplate template, long warningBytes) {
        final NetworkPolicy policy = getOrCreatePolicy(template);
        policy.warningBytes = warningBytes;
        policy.inferred = false;
        policy.clearSnooze();
        persistPolicies();
    }

    /**
     * Returns -1 when no policy matches; unlike the setters, it never creates a policy.
     */
    public int getCycleDay(NetworkTemplate template) {
        final NetworkPolicy policy = findPolicy(template);
        if (policy == null) {
            return -1;
        }
        return policy.cycleRule.isMonthly() ? policy.cycleRule.start.getDayOfMonth()
                : NetworkPolicy.CYCLE_NONE;
    }

    public long getWarningBytes(NetworkTemplate template) {
        final NetworkPolicy policy = findPolicy(template);
        return policy != null ? policy.warningBytes : -1;
    }

    public long getLimitBytes(NetworkTemplate template) {
        final NetworkPolicy policy = findPolicy(template);
        return policy != null ? policy.limitBytes : -1;
    }

    /**
     * The array is taken on the calling thread, so later list additions do not change what is
     * sent; the policy objects inside it are still the same shared instances.
     */
    public void persistPolicies() {
        final NetworkPolicy[] policies = policyList.toArray(
                new NetworkPolicy[policyList.size()]);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                savePolicies(policies);
                return null;
            }
        }.execute();
    }

    /**
     * Runs on the background thread, and errors from the service are only logged.
     */
    public void savePolicies(NetworkPolicy[] policies) {
        try {
            policyService.setNetworkPolicies(policies);
        } catch (Exception e) {
            Log.w("NetworkPolicyEditor", "Set network policies failed, err: " + e.getMessage());
        }
    }

    /**
     * Builds a default {@link NetworkPolicy} for the given template.
     *
     * @param template the template we're interested in
     */
    @Deprecated
    private static NetworkPolicy createDefaultPolicy(NetworkTemplate template) {
        // A match rule of 4 gets no cycle, a UTC time zone and an unmetered policy; any other rule
        // gets today's day of month and local time zone and is metered. Warning, limit and both
        // snooze times start disabled, and the final true marks the policy as inferred.
        final boolean isWifiCarrierNet = template.getMatchRule() == 4;
        final boolean metered = !isWifiCarrierNet;

        final int cycleDay;
        final String cycleTimezone;

        if (isWifiCarrierNet) {
            cycleDay = NetworkPolicy.CYCLE_NONE;
            cycleTimezone = Time.TIMEZONE_UTC;
        } else {
            final Time time = new Time();
            time.setToNow();

            cycleDay = time.monthDay;
            cycleTimezone = time.timezone;
        }

        return new NetworkPolicy(
                template, cycleDay, cycleTimezone,
                NetworkPolicy.LIMIT_DISABLED, NetworkPolicy.LIMIT_DISABLED,
                NetworkPolicy.LIMIT_DISABLED, NetworkPolicy.LIMIT_DISABLED,
                metered, true);
    }
}
