/*
 * Orders AppUsage entries by a rule chosen at construction. Rule 0 sorts by traffic bytes
 * descending, over all networks or over one network when netId is not -1. Rule 1 sorts by
 * background bytes descending, and rule 2 by label. Ties in every rule fall back to label, then
 * higher UID first.
 */
package com.teltario.mobilemanager.firewall;

import java.util.Comparator;

public final class NetworkStatsComparator implements Comparator<Object> {
    private int mRule = 2;
    private int netId = -1;

    public NetworkStatsComparator() {
    }

    public NetworkStatsComparator(int rule) {
        // Rules outside 0..2 become 2, plain label order.
        if (rule < 0 || rule > 2) {
            rule = 2;
        }
        this.mRule = rule;
    }

    public NetworkStatsComparator(int rule, int netId) {
        if (rule < 0 || rule > 2) {
            rule = 2;
        }
        this.mRule = rule;
        this.netId = netId;
    }

    private static int compareByLabelThenUid(AppUsage lhs, AppUsage rhs) {
        int res = lhs.getLabel().compareTo(rhs.getLabel());
        if (res != 0) {
            return res;
        }
        if (lhs.getUid() == rhs.getUid()) {
            return 0;
        }
        // Equal labels put the higher UID first, e.g. UIDs 10050 and 10020 sort as 10050, then
        // 10020.
        return lhs.getUid() > rhs.getUid() ? -1 : 1;
    }

    @Override
    public final int compare(Object left, Object right) {
        // Anything other than AppUsage throws ClassCastException here.
        AppUsage lhs = (AppUsage) left;
        AppUsage rhs = (AppUsage) right;
        switch (this.mRule) {
            case 0:
                long ltraffic = lhs.getTotalBytes();
                long rtraffic = rhs.getTotalBytes();
                // With netId left at -1 the totals across networks are compared instead.
                if (this.netId != -1) {
                    ltraffic = lhs.getBytes(this.netId);
                    rtraffic = rhs.getBytes(this.netId);
                }
                if (ltraffic == rtraffic) {
                    return compareByLabelThenUid(lhs, rhs);
                }
                return ltraffic > rtraffic ? -1 : 1;
            case 1:
                if (lhs.getBackgroundBytes() == rhs.getBackgroundBytes()) {
                    return compareByLabelThenUid(lhs, rhs);
                }
                return lhs.getBackgroundBytes() > rhs.getBackgroundBytes() ? -1 : 1;
            case 2:
                return compareByLabelThenUid(lhs, rhs);
            default:
                return -1;
        }
    }
}
