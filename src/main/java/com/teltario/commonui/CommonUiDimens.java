package com.teltario.commonui;

public final class CommonUiDimens
{
    /**
     * These are ID numbers, not sizes. The actual dimension has to be read through the app
     * resources using the ID.
     */
    public static final int asus_commonui_config_prefDialogWidth = 2131296312;
    public static final int asus_commonui_date_picker_view_animator_height = 2131296326;
    public static final int asus_commonui_day_number_select_circle_radius = 2131296329;
    public static final int asus_commonui_day_number_size = 2131296336;
    public static final int asus_commonui_month_day_label_text_size = 2131296328;
    public static final int asus_commonui_month_label_size = 2131296335;
    public static final int asus_commonui_month_list_item_header_height = 2131296327;
    public static final int asus_commonui_month_select_circle_radius = 2131296330;
    public static final int asus_commonui_year_label_height = 2131296337;
}
