package com.teltario.commonui;

public final class CommonUiDrawables
{
    /**
     * Values must stay in step with the same-named resources in the build.
     */
    public static final int asus_commonui_ic_menu_share_holo_dark = 2130837529;
    public static final int asus_commonui_ic_menu_share_holo_light = 2130837530;
    public static final int asus_commonui_item_background = 2130837532;
    public static final int asus_commonui_item_background_dark = 2130837533;
}
