package com.teltario.commonui;

public final class CommonUiMisc
{
    /**
     * The value must match the same-named resource in the built app.
     */
    public static final int alarm_set = 2131558400;
}
