package com.teltario.commonui;

public final class CommonUiIntegers
{
    /**
     * This is an ID, not the column count. Read the real value through the resources.
     */
    public static final int asus_commonui_config_maxResolverActivityColumns = 2131492871;
}
