package com.teltario.mobilemanager.pushnotification;

import android.content.Context;

import java.util.Comparator;

/**
 * Orders notification candidates so the queue head is the one to post: configs marked prompt come
 * first, then the one furthest past its cycle (elapsed time over cycle length).
 */
public class NotificationPriorityComparator implements Comparator<NotificationInfo> {
    private final Context context;

    public NotificationPriorityComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(NotificationInfo a, NotificationInfo b) {
        if (a.prompt != b.prompt) {
            return a.prompt ? -1 : 1;
        }
        return Double.compare(overdue(b), overdue(a));
    }

    private static double overdue(NotificationInfo info) {
        long cycleMillis = info.cycle * 60L * 60L * 1000L;
        return cycleMillis > 0 ? (double) info.lastTimeTillNow / cycleMillis : info.lastTimeTillNow;
    }
}
