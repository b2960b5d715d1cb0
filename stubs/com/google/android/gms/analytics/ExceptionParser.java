/*
 * Stand-in for Google Analytics' ExceptionParser (play-services-analytics, which the registry does
 * not serve): turns a thread name and an exception into the hit's description.
 */
package com.google.android.gms.analytics;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable t);
}
