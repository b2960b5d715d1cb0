/*
 * Logger for the GoogleAnalytics instance it is built with, writing each message to Android's
 * debug log under the tag "GA".
 */
package com.uservoice.uservoicesdk.analytics;

import android.util.Log;

import com.uservoice.uservoicesdk.util.Logger;

final class AnalyticsLogger implements Logger {
    final GoogleAnalytics owner;

    AnalyticsLogger(GoogleAnalytics owner) {
        this.owner = owner;
    }

    @Override
    public final void log(String message) {
        Log.d("GA", message);
    }
}
