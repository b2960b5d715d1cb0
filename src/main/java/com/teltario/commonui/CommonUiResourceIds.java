/*
 * Re-exports the app's R.id view identifiers used by the common UI as constants of this package,
 * each field holding the same int as the R.id entry of its name. The values identify views inside
 * inflated layouts: findViewById on a view or activity returns the matching view, or null if that
 * tree has no view with the ID, and comparing View.getId() with a field tells which view raised an
 * event.
 */
package com.teltario.commonui;

import com.teltario.mobilemanager.R;

public final class CommonUiResourceIds
{
    /**
     * The only field here without the asus_commonui_ prefix; it still takes its value from R.id
     * like every other field.
     */
    public static final int resolver_list = R.id.resolver_list;
    public static final int asus_commonui_activity_chooser_view_content = R.id.asus_commonui_activity_chooser_view_content;
    public static final int asus_commonui_alarm_hint = R.id.asus_commonui_alarm_hint;
    public static final int asus_commonui_ampm_hitspace = R.id.asus_commonui_ampm_hitspace;
    public static final int asus_commonui_ampm_label = R.id.asus_commonui_ampm_label;
    public static final int asus_commonui_animator = R.id.asus_commonui_animator;
    /**
     * Each button ID is a distinct int, so a shared click listener can branch on getId() to tell
     * the buttons apart.
     */
    public static final int asus_commonui_button_always = R.id.asus_commonui_button_always;
    public static final int asus_commonui_button_bar = R.id.asus_commonui_button_bar;
    public static final int asus_commonui_button_divider = R.id.asus_commonui_button_divider;
    /**
     * IDs ending in _duallapp_land name separate views from their plain counterparts, so code that
     * looks up one form does not find the other.
     */
    public static final int asus_commonui_button_divider_duallapp_land = R.id.asus_commonui_button_divider_duallapp_land;
    public static final int asus_commonui_button_duallapp_land = R.id.asus_commonui_button_duallapp_land;
    public static final int asus_commonui_button_once = R.id.asus_commonui_button_once;
    public static final int asus_commonui_cancel_button = R.id.asus_commonui_cancel_button;
    public static final int asus_commonui_cancel_button_duallapp_land = R.id.asus_commonui_cancel_button_duallapp_land;
    public static final int asus_commonui_date_picker_day = R.id.asus_commonui_date_picker_day;
    public static final int asus_commonui_date_picker_header = R.id.asus_commonui_date_picker_header;
    public static final int asus_commonui_date_picker_month = R.id.asus_commonui_date_picker_month;
    public static final int asus_commonui_date_picker_month_and_day = R.id.asus_commonui_date_picker_month_and_day;
    public static final int asus_commonui_date_picker_year = R.id.asus_commonui_date_picker_year;
    public static final int asus_commonui_default_activity_button = R.id.asus_commonui_default_activity_button;
    public static final int asus_commonui_done_button = R.id.asus_commonui_done_button;
    public static final int asus_commonui_done_button_duallapp_land = R.id.asus_commonui_done_button_duallapp_land;
    public static final int asus_commonui_expand_activities_button = R.id.asus_commonui_expand_activities_button;
    public static final int asus_commonui_gray_part = R.id.asus_commonui_gray_part;
    public static final int asus_commonui_hour_space = R.id.asus_commonui_hour_space;
    public static final int asus_commonui_hours = R.id.asus_commonui_hours;
    public static final int asus_commonui_icon = R.id.asus_commonui_icon;
    public static final int asus_commonui_image_default = R.id.asus_commonui_image_default;
    public static final int asus_commonui_image_expand = R.id.asus_commonui_image_expand;
    public static final int asus_commonui_line = R.id.asus_commonui_line;
    public static final int asus_commonui_line_duallapp_land = R.id.asus_commonui_line_duallapp_land;
    public static final int asus_commonui_list_item = R.id.asus_commonui_list_item;
    public static final int asus_commonui_minutes = R.id.asus_commonui_minutes;
    public static final int asus_commonui_minutes_space = R.id.asus_commonui_minutes_space;
    /**
     * These share their prefix with the layout constant
     * CommonUiLayouts.asus_commonui_resolve_list_item but are R.id values, not layout IDs.
     */
    public static final int asus_commonui_resolve_list_item_icon = R.id.asus_commonui_resolve_list_item_icon;
    public static final int asus_commonui_resolve_list_item_text1 = R.id.asus_commonui_resolve_list_item_text1;
    public static final int asus_commonui_resolve_list_item_text2 = R.id.asus_commonui_resolve_list_item_text2;
    public static final int asus_commonui_selected_date_view = R.id.asus_commonui_selected_date_view;
    public static final int asus_commonui_selected_time_view = R.id.asus_commonui_selected_time_view;
    public static final int asus_commonui_separator = R.id.asus_commonui_separator;
    public static final int asus_commonui_time_picker = R.id.asus_commonui_time_picker;
    /**
     * Shares its name with CommonUiLayouts.asus_commonui_time_picker_dialog, but this is an R.id
     * value and that one an R.layout value, so the two are not interchangeable.
     */
    public static final int asus_commonui_time_picker_dialog = R.id.asus_commonui_time_picker_dialog;
    public static final int asus_commonui_title = R.id.asus_commonui_title;
}
