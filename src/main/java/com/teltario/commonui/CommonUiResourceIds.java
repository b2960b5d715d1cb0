package com.teltario.commonui;

public final class CommonUiResourceIds
{
    /**
     * View IDs used to look up views in layouts. They are all distinct, and the order in which
     * they are listed has no effect. When a view is renamed or removed, update this class in the
     * same change, or lookups will return the wrong view or none.
     */
    public static final int resolver_list = 2131689515;
    public static final int asus_commonui_activity_chooser_view_content = 2131689486;
    public static final int asus_commonui_alarm_hint = 2131689535;
    public static final int asus_commonui_ampm_hitspace = 2131689530;
    public static final int asus_commonui_ampm_label = 2131689531;
    public static final int asus_commonui_animator = 2131689505;
    public static final int asus_commonui_button_always = 2131689517;
    public static final int asus_commonui_button_bar = 2131689516;
    public static final int asus_commonui_button_divider = 2131689508;
    public static final int asus_commonui_button_divider_duallapp_land = 2131689539;
    public static final int asus_commonui_button_duallapp_land = 2131689496;
    public static final int asus_commonui_button_once = 2131689518;
    public static final int asus_commonui_cancel_button = 2131689507;
    public static final int asus_commonui_cancel_button_duallapp_land = 2131689497;
    public static final int asus_commonui_date_picker_day = 2131689503;
    public static final int asus_commonui_date_picker_header = 2131689499;
    public static final int asus_commonui_date_picker_month = 2131689502;
    public static final int asus_commonui_date_picker_month_and_day = 2131689501;
    public static final int asus_commonui_date_picker_year = 2131689504;
    public static final int asus_commonui_default_activity_button = 2131689489;
    public static final int asus_commonui_done_button = 2131689509;
    public static final int asus_commonui_done_button_duallapp_land = 2131689498;
    public static final int asus_commonui_expand_activities_button = 2131689487;
    public static final int asus_commonui_gray_part = 2131689536;
    public static final int asus_commonui_hour_space = 2131689525;
    public static final int asus_commonui_hours = 2131689527;
    public static final int asus_commonui_icon = 2131689492;
    public static final int asus_commonui_image_default = 2131689490;
    public static final int asus_commonui_image_expand = 2131689488;
    public static final int asus_commonui_line = 2131689538;
    public static final int asus_commonui_line_duallapp_land = 2131689495;
    public static final int asus_commonui_list_item = 2131689491;
    public static final int asus_commonui_minutes = 2131689529;
    public static final int asus_commonui_minutes_space = 2131689528;
    public static final int asus_commonui_resolve_list_item_icon = 2131689512;
    public static final int asus_commonui_resolve_list_item_text1 = 2131689513;
    public static final int asus_commonui_resolve_list_item_text2 = 2131689514;
    public static final int asus_commonui_selected_date_view = 2131689494;
    public static final int asus_commonui_selected_time_view = 2131689533;
    public static final int asus_commonui_separator = 2131689526;
    public static final int asus_commonui_time_picker = 2131689537;
    public static final int asus_commonui_time_picker_dialog = 2131689532;
    public static final int asus_commonui_title = 2131689493;
}
