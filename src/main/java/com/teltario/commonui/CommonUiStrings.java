package com.teltario.commonui;

public final class CommonUiStrings
{
    /**
     * Every entry is a resource ID, including those whose names suggest a URL, a typeface or a
     * multiplier. The text has to be read through the resources, and any numbers parsed from that
     * text, not from these constants. The values are distinct and their order here does not
     * matter. Renaming a string resource without updating this class breaks every lookup that uses
     * it.
     */
    public static final int day = 2131165384;
    public static final int days = 2131165385;
    public static final int hour = 2131165386;
    public static final int hours = 2131165387;
    public static final int minute = 2131165388;
    public static final int minutes = 2131165389;
    public static final int asus_commonui_activity_chooser_view_see_all = 2131165399;
    public static final int asus_commonui_activitychooserview_choose_application = 2131165400;
    public static final int asus_commonui_activitychooserview_choose_application_error = 2131165401;
    public static final int asus_commonui_ampm_circle_radius_multiplier = 2131165360;
    public static final int asus_commonui_chooseActivity = 2131165404;
    public static final int asus_commonui_circle_radius_multiplier = 2131165357;
    public static final int asus_commonui_circle_radius_multiplier_24HourMode = 2131165358;
    public static final int asus_commonui_day_of_week_label_typeface = 2131165383;
    public static final int asus_commonui_day_picker_description = 2131165373;
    public static final int asus_commonui_deleted_key = 2131165378;
    public static final int asus_commonui_hour_picker_description = 2131165369;
    public static final int asus_commonui_item_is_selected = 2131165377;
    public static final int asus_commonui_minute_picker_description = 2131165370;
    public static final int asus_commonui_noApplications = 2131165405;
    public static final int asus_commonui_no_url_handler = 2131165396;
    public static final int asus_commonui_numbers_radius_multiplier_inner = 2131165362;
    public static final int asus_commonui_numbers_radius_multiplier_normal = 2131165361;
    public static final int asus_commonui_numbers_radius_multiplier_outer = 2131165363;
    public static final int asus_commonui_privacy_policy_url = 2131165394;
    public static final int asus_commonui_radial_numbers_typeface = 2131165381;
    public static final int asus_commonui_sans_serif = 2131165382;
    public static final int asus_commonui_select_day = 2131165375;
    public static final int asus_commonui_select_hours = 2131165371;
    public static final int asus_commonui_select_minutes = 2131165372;
    public static final int asus_commonui_select_year = 2131165376;
    public static final int asus_commonui_selection_radius_multiplier = 2131165359;
    public static final int asus_commonui_shareactionprovider_share_with = 2131165398;
    public static final int asus_commonui_shareactionprovider_share_with_application = 2131165397;
    public static final int asus_commonui_terms_of_use_digital_content_url = 2131165395;
    public static final int asus_commonui_terms_of_use_notice_url = 2131165393;
    public static final int asus_commonui_text_size_multiplier_inner = 2131165365;
    public static final int asus_commonui_text_size_multiplier_normal = 2131165364;
    public static final int asus_commonui_text_size_multiplier_outer = 2131165366;
    public static final int asus_commonui_time_placeholder = 2131165379;
    public static final int asus_commonui_whichApplication = 2131165403;
    public static final int asus_commonui_whichHomeApplication = 2131165402;
    public static final int asus_commonui_year_picker_description = 2131165374;
}
