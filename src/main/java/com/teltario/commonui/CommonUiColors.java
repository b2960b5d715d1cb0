package com.teltario.commonui;

public final class CommonUiColors
{
    /**
     * Each value must match the ID of the same-named resource in the built app. Change the numbers
     * only together with the resources, or lookups will resolve to the wrong item.
     */
    public static final int asus_commonui_ampm_text_color = 2131427358;
    public static final int asus_commonui_blue = 2131427363;
    public static final int asus_commonui_circle_background = 2131427356;
    public static final int asus_commonui_dark_gray = 2131427372;
    public static final int asus_commonui_date_picker_text_normal = 2131427366;
    public static final int asus_commonui_done_text_color = 2131427427;
    public static final int asus_commonui_done_text_color_dark = 2131427428;
    public static final int asus_commonui_light_gray = 2131427371;
    public static final int asus_commonui_line_background = 2131427357;
    public static final int asus_commonui_line_dark = 2131427373;
    public static final int asus_commonui_numbers_text_color = 2131427361;
    public static final int asus_commonui_red = 2131427369;
    public static final int asus_commonui_transparent_black = 2131427362;
    public static final int asus_commonui_white = 2131427355;
}
