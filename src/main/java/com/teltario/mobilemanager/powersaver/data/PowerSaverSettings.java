/*
 * Holds the content URI and column names for reading the power saver service state from a content
 * provider.
 */
package com.teltario.mobilemanager.powersaver.data;

import android.net.Uri;

/**
 * Definitions for the power saver service state content.
 */
public class PowerSaverSettings {

    /**
     * The content:// style URL for the service state
     */
    public static final Uri serviceStateUri = Uri
            .parse("content://com.teltario.powersaver/service_state");

    /**
     * Columns in query order: the row id, then the state value.
     */
    public static final String[] serviceStateProjection = { "_id", "service_state" };
}
