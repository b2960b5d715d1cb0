/*
 * Runnable that holds a parameter map so that sending it can be deferred; run hands the owner and
 * the map to the static GoogleAnalytics.send.
 */
package com.uservoice.uservoicesdk.analytics;

import java.util.HashMap;

final class HashMapTask implements Runnable {

    final HashMap params;
    final GoogleAnalytics owner;

    HashMapTask(GoogleAnalytics owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void run() {
        GoogleAnalytics.send(owner, params);
    }
}
