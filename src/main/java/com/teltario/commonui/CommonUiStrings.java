/*
 * Re-exports the app's R.string identifiers for the common UI as constants of this package, each
 * field equal to the R.string entry of its name. Every value is a string resource ID, so the text
 * itself comes from Resources.getString or Context.getString, which pick the entry for the device
 * locale.
 */
package com.teltario.commonui;

import com.teltario.mobilemanager.R;

public final class CommonUiStrings
{
    /**
     * Six unprefixed entries come first, in singular and plural pairs; this class only exposes
     * both IDs, and choosing one for a count is left to the caller.
     */
    public static final int day = R.string.day;
    public static final int days = R.string.days;
    public static final int hour = R.string.hour;
    public static final int hours = R.string.hours;
    public static final int minute = R.string.minute;
    public static final int minutes = R.string.minutes;
    public static final int asus_commonui_activity_chooser_view_see_all = R.string.asus_commonui_activity_chooser_view_see_all;
    public static final int asus_commonui_activitychooserview_choose_application = R.string.asus_commonui_activitychooserview_choose_application;
    public static final int asus_commonui_activitychooserview_choose_application_error = R.string.asus_commonui_activitychooserview_choose_application_error;
    /**
     * Though named as multipliers, these entries are string resources, so a caller needing a
     * number has to parse the text, for example with Float.parseFloat on the result of getString.
     */
    public static final int asus_commonui_ampm_circle_radius_multiplier = R.string.asus_commonui_ampm_circle_radius_multiplier;
    public static final int asus_commonui_chooseActivity = R.string.asus_commonui_chooseActivity;
    public static final int asus_commonui_circle_radius_multiplier = R.string.asus_commonui_circle_radius_multiplier;
    public static final int asus_commonui_circle_radius_multiplier_24HourMode = R.string.asus_commonui_circle_radius_multiplier_24HourMode;
    /**
     * Typeface names are also plain strings; getString returns the name, and creating a Typeface
     * from it is separate work.
     */
    public static final int asus_commonui_day_of_week_label_typeface = R.string.asus_commonui_day_of_week_label_typeface;
    public static final int asus_commonui_day_picker_description = R.string.asus_commonui_day_picker_description;
    public static final int asus_commonui_deleted_key = R.string.asus_commonui_deleted_key;
    public static final int asus_commonui_hour_picker_description = R.string.asus_commonui_hour_picker_description;
    /**
     * This entry and the description entries are ordinary strings; nothing here binds them to
     * views, so setting them as content descriptions or labels is up to the caller.
     */
    public static final int asus_commonui_item_is_selected = R.string.asus_commonui_item_is_selected;
    public static final int asus_commonui_minute_picker_description = R.string.asus_commonui_minute_picker_description;
    public static final int asus_commonui_noApplications = R.string.asus_commonui_noApplications;
    public static final int asus_commonui_no_url_handler = R.string.asus_commonui_no_url_handler;
    public static final int asus_commonui_numbers_radius_multiplier_inner = R.string.asus_commonui_numbers_radius_multiplier_inner;
    public static final int asus_commonui_numbers_radius_multiplier_normal = R.string.asus_commonui_numbers_radius_multiplier_normal;
    public static final int asus_commonui_numbers_radius_multiplier_outer = R.string.asus_commonui_numbers_radius_multiplier_outer;
    /**
     * The URL entries hold only resource IDs here; the address text lives in the string resources
     * and, like any string resource, can differ per locale.
     */
    public static final int asus_commonui_privacy_policy_url = R.string.asus_commonui_privacy_policy_url;
    public static final int asus_commonui_radial_numbers_typeface = R.string.asus_commonui_radial_numbers_typeface;
    public static final int asus_commonui_sans_serif = R.string.asus_commonui_sans_serif;
    public static final int asus_commonui_select_day = R.string.asus_commonui_select_day;
    public static final int asus_commonui_select_hours = R.string.asus_commonui_select_hours;
    public static final int asus_commonui_select_minutes = R.string.asus_commonui_select_minutes;
    public static final int asus_commonui_select_year = R.string.asus_commonui_select_year;
    public static final int asus_commonui_selection_radius_multiplier = R.string.asus_commonui_selection_radius_multiplier;
    public static final int asus_commonui_shareactionprovider_share_with = R.string.asus_commonui_shareactionprovider_share_with;
    public static final int asus_commonui_shareactionprovider_share_with_application = R.string.asus_commonui_shareactionprovider_share_with_application;
    public static final int asus_commonui_terms_of_use_digital_content_url = R.string.asus_commonui_terms_of_use_digital_content_url;
    public static final int asus_commonui_terms_of_use_notice_url = R.string.asus_commonui_terms_of_use_notice_url;
    /**
     * The inner, normal and outer text size multipliers are string resources like the radius
     * multipliers, and need the same parsing to become numbers.
     */
    public static final int asus_commonui_text_size_multiplier_inner = R.string.asus_commonui_text_size_multiplier_inner;
    public static final int asus_commonui_text_size_multiplier_normal = R.string.asus_commonui_text_size_multiplier_normal;
    public static final int asus_commonui_text_size_multiplier_outer = R.string.asus_commonui_text_size_multiplier_outer;
    public static final int asus_commonui_time_placeholder = R.string.asus_commonui_time_placeholder;
    public static final int asus_commonui_whichApplication = R.string.asus_commonui_whichApplication;
    public static final int asus_commonui_whichHomeApplication = R.string.asus_commonui_whichHomeApplication;
    public static final int asus_commonui_year_picker_description = R.string.asus_commonui_year_picker_description;
}
