/*
 * Adapter base for lists whose section header positions the floating-header scroll listener reads.
 */
package com.teltario.mobilemanager.cleanup;

import android.widget.BaseAdapter;

abstract class BaseCleanupAdapter extends BaseAdapter {
    abstract int[] getSectionPositions();
}
