/*
 * Re-exports the app's R.dimen identifiers for common UI sizes as constants in this package, each
 * field equal to the R.dimen entry of the same name.
 */
package com.teltario.commonui;

import com.teltario.mobilemanager.R;

public final class CommonUiDimens
{
    /**
     * A dimension resource ID, not a size; Resources.getDimensionPixelSize or getDimension
     * converts it to pixels for the current screen density.
     */
    public static final int asus_commonui_config_prefDialogWidth = R.dimen.asus_commonui_config_prefDialogWidth;
    public static final int asus_commonui_date_picker_view_animator_height = R.dimen.asus_commonui_date_picker_view_animator_height;
    public static final int asus_commonui_day_number_select_circle_radius = R.dimen.asus_commonui_day_number_select_circle_radius;
    public static final int asus_commonui_day_number_size = R.dimen.asus_commonui_day_number_size;
    public static final int asus_commonui_month_day_label_text_size = R.dimen.asus_commonui_month_day_label_text_size;
    public static final int asus_commonui_month_label_size = R.dimen.asus_commonui_month_label_size;
    public static final int asus_commonui_month_list_item_header_height = R.dimen.asus_commonui_month_list_item_header_height;
    public static final int asus_commonui_month_select_circle_radius = R.dimen.asus_commonui_month_select_circle_radius;
    public static final int asus_commonui_year_label_height = R.dimen.asus_commonui_year_label_height;
}
