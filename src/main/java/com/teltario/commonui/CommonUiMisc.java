/*
 * Re-exports the R.array identifier alarm_set as a constant here.
 */
package com.teltario.commonui;

import com.teltario.mobilemanager.R;

public final class CommonUiMisc
{
    public static final int alarm_set = R.array.alarm_set;
}
