package com.teltario.applocklib;

import java.util.HashMap;

/**
 * Supplied by the host app through AppLockLib.plugAnalytics: sends the library's dialog events
 * to the host's analytics tracker, with custom dimensions keyed by index.
 */
public interface IAnalytics {
    void onSendGA(String category, String action, String label, HashMap<Integer, String> dimensions);
}
