package com.teltario.commonui;

public final class CommonUiLayouts
{
    /**
     * Layout IDs for inflation. They must match the built layout resources.
     */
    public static final int asus_commonui_activity_chooser_view = 2130968579;
    public static final int asus_commonui_activity_chooser_view_list_item = 2130968580;
    public static final int asus_commonui_date_picker_dialog = 2130968581;
    public static final int asus_commonui_resolve_list_item = 2130968587;
    public static final int asus_commonui_resolver_list = 2130968588;
    public static final int asus_commonui_time_picker_dialog = 2130968592;
    public static final int asus_commonui_year_label_text_view = 2130968593;
}
