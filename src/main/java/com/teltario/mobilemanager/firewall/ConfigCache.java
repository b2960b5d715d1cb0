/*
 * Last configuration and display density that AppListLoader compares against on each start.
 */
package com.teltario.mobilemanager.firewall;

import android.content.res.Configuration;

public final class ConfigCache {

    final Configuration lastConfiguration = new Configuration();
    int lastDensity;

    public ConfigCache() {
        super();
    }
}
