package com.teltario.mobilemanager.settingslib;

import android.content.Context;

/**
 * One switch that Settings shows for the app: its key, its state, and turning it.
 */
public abstract class SwitchItem {
    public abstract String getKey();

    public abstract boolean isChecked(Context context);

    /** Returns false when the new state could not be applied. */
    public abstract boolean setChecked(Context context, boolean checked);
}
