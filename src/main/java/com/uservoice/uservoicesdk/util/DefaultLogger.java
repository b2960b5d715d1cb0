/*
 * Fallback Logger that writes each message at debug level under a fixed tag.
 */
package com.uservoice.uservoicesdk.util;

import android.util.Log;

final class DefaultLogger implements Logger {
    @Override
    public final void log(String s) {
        Log.d("xxx", s);
    }
}
