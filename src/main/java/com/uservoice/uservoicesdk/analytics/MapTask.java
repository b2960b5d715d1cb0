/*
 * Same deferred send as the HashMap-based task, but it accepts any Map; run passes the owner and
 * params to GoogleAnalytics.send.
 */
package com.uservoice.uservoicesdk.analytics;

import java.util.Map;

final class MapTask implements Runnable {

    final Map params;
    final GoogleAnalytics owner;

    MapTask(GoogleAnalytics owner, Map params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void run() {
        GoogleAnalytics.send(owner, params);
    }
}
