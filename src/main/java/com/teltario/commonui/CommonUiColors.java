/*
 * Re-exports the app's R.color identifiers for the common UI colors as int constants of this
 * package, one field per R.color entry with the same name. Each field holds the resource ID, not a
 * color value; turning it into an ARGB int takes a Resources or Context lookup.
 */
package com.teltario.commonui;

import com.teltario.mobilemanager.R;

public final class CommonUiColors
{
    /**
     * Holds the same int as its R.color counterpart, so either can be passed wherever a color
     * resource ID is expected.
     */
    public static final int asus_commonui_ampm_text_color = R.color.asus_commonui_ampm_text_color;
    public static final int asus_commonui_blue = R.color.asus_commonui_blue;
    public static final int asus_commonui_circle_background = R.color.asus_commonui_circle_background;
    public static final int asus_commonui_dark_gray = R.color.asus_commonui_dark_gray;
    public static final int asus_commonui_date_picker_text_normal = R.color.asus_commonui_date_picker_text_normal;
    public static final int asus_commonui_done_text_color = R.color.asus_commonui_done_text_color;
    public static final int asus_commonui_done_text_color_dark = R.color.asus_commonui_done_text_color_dark;
    public static final int asus_commonui_light_gray = R.color.asus_commonui_light_gray;
    public static final int asus_commonui_line_background = R.color.asus_commonui_line_background;
    public static final int asus_commonui_line_dark = R.color.asus_commonui_line_dark;
    public static final int asus_commonui_numbers_text_color = R.color.asus_commonui_numbers_text_color;
    public static final int asus_commonui_red = R.color.asus_commonui_red;
    public static final int asus_commonui_transparent_black = R.color.asus_commonui_transparent_black;
    public static final int asus_commonui_white = R.color.asus_commonui_white;
}
