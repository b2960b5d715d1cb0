/*
 * Re-exports four R.drawable identifiers as constants of this package; each is a resource ID that
 * must be loaded through Resources before drawing.
 */
package com.teltario.commonui;

import com.teltario.mobilemanager.R;

public final class CommonUiDrawables
{
    public static final int asus_commonui_ic_menu_share_holo_dark = R.drawable.asus_commonui_ic_menu_share_holo_dark;
    public static final int asus_commonui_ic_menu_share_holo_light = R.drawable.asus_commonui_ic_menu_share_holo_light;
    public static final int asus_commonui_item_background = R.drawable.asus_commonui_item_background;
    public static final int asus_commonui_item_background_dark = R.drawable.asus_commonui_item_background_dark;
}
