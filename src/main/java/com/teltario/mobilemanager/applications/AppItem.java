package com.teltario.mobilemanager.applications;

import com.teltario.mobilemanager.IMobileManager;

/**
 * An app as a list row: its label, a size to sort by, and its block state as the service reports
 * it (1 blocked, 0 not).
 */
public interface AppItem {
    int getBlockState(IMobileManager service);

    String getLabel();

    long getSize();
}
