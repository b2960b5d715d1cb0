/*
 * Re-exports the app's R.layout identifiers for common UI screens and list rows as constants of
 * this package, each equal to its R.layout entry.
 */
package com.teltario.commonui;

import com.teltario.mobilemanager.R;

public final class CommonUiLayouts
{
    /**
     * A layout resource ID, passed to LayoutInflater.inflate or setContentView to build the view
     * tree.
     */
    public static final int asus_commonui_activity_chooser_view = R.layout.asus_commonui_activity_chooser_view;
    public static final int asus_commonui_activity_chooser_view_list_item = R.layout.asus_commonui_activity_chooser_view_list_item;
    public static final int asus_commonui_date_picker_dialog = R.layout.asus_commonui_date_picker_dialog;
    public static final int asus_commonui_resolve_list_item = R.layout.asus_commonui_resolve_list_item;
    public static final int asus_commonui_resolver_list = R.layout.asus_commonui_resolver_list;
    public static final int asus_commonui_time_picker_dialog = R.layout.asus_commonui_time_picker_dialog;
    public static final int asus_commonui_year_label_text_view = R.layout.asus_commonui_year_label_text_view;
}
