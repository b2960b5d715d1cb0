/*
 * Re-exports one R.integer identifier, read as a number through Resources.getInteger.
 */
package com.teltario.commonui;

import com.teltario.mobilemanager.R;

public final class CommonUiIntegers
{
    public static final int asus_commonui_config_maxResolverActivityColumns = R.integer.asus_commonui_config_maxResolverActivityColumns;
}
