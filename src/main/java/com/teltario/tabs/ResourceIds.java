/*
 * Holds fixed integer resource ids grouped by kind into nested classes for view ids, dimensions
 * and layouts. TabHelper passes them to LayoutInflater.inflate, findViewById and
 * getDimensionPixelSize, so each value must equal the id the packaged resources give that name. A
 * layout or dimension id that names no resource makes Android throw Resources.NotFoundException,
 * and findViewById returns null for an unknown view id. Each field is a static final int with a
 * constant initializer, so javac copies the value into every caller; changing a value means
 * recompiling those callers as well.
 */
package com.teltario.tabs;

/**
 * Carries no state or behaviour; it only groups the constant classes below.
 */
public final class ResourceIds {
    /**
     * View ids looked up with findViewById inside inflated layouts. TabHelper uses only the three
     * asusres_tab_indicator_ ids, and all of them sit inside the view inflated from
     * Layout.asusres_tab_indicator.
     */
    public static final class Id {
        public static final int asusres_floating_btn_remove = 2131296353;
        public static final int asusres_floating_btn_remove_bg = 2131296354;
        public static final int asusres_floating_btn_remove_trigger = 2131296355;
        /**
         * TabHelper casts the view under asusres_tab_indicator_layout to RelativeLayout on API 21
         * and later, and the title view to TextView. The bar may be any View, because only its
         * background is replaced.
         */
        public static final int asusres_tab_indicator_bar = 2131296356;
        public static final int asusres_tab_indicator_layout = 2131296357;
        public static final int asusres_tab_indicator_title = 2131296358;
        public static final int asusres_tab_underline = 2131296359;
        /**
         * From here down, the ids are not looked up by TabHelper.
         */
        public static final int icon_frame = 2131296592;
        public static final int line = 2131296670;
        public static final int off = 2131296747;
        public static final int on = 2131296749;
        public static final int switch_divider_line = 2131296946;
        public static final int switch_widget = 2131296951;
    }
    /**
     * Dimension ids read through getDimensionPixelSize. That call converts the dp or sp value for
     * the current display density into whole pixels. Of these, TabHelper reads only
     * asusres_tab_fading_edge_length, asusres_tab_indicator_min_width and
     * asusres_tab_indicator_horizontal_padding.
     */
    public static final class Dimen {
        public static final int asusres_action_bar_elevation = 2131165317;
        public static final int asusres_action_button_close_min_width = 2131165318;
        public static final int asusres_action_button_close_padding_end = 2131165319;
        public static final int asusres_action_button_close_padding_start = 2131165320;
        public static final int asusres_action_button_min_width = 2131165321;
        public static final int asusres_action_button_min_width_overflow = 2131165322;
        public static final int asusres_action_button_padding = 2131165323;
        public static final int asusres_actionbar_content_inset_with_nav = 2131165324;
        public static final int asusres_actionbar_height = 2131165325;
        public static final int asusres_actionbar_subtitle_text_size = 2131165326;
        public static final int asusres_actionbar_title_text_size = 2131165327;
        public static final int asusres_actionbar_title_text_size_oneline = 2131165328;
        public static final int asusres_actionmode_subtitle_text_size = 2131165329;
        public static final int asusres_actionmode_title_text_size = 2131165330;
        public static final int asusres_actionmode_title_text_size_oneline = 2131165331;
        public static final int asusres_activity_layout_horizontal_padding = 2131165332;
        public static final int asusres_activity_layout_padding_top = 2131165333;
        public static final int asusres_button_bg_dark_disabled_alpha = 2131165334;
        public static final int asusres_button_text_size = 2131165335;
        public static final int asusres_category_text_size = 2131165336;
        public static final int asusres_checkbox_text_left_padding = 2131165337;
        public static final int asusres_dialog_button_min_height = 2131165338;
        public static final int asusres_dialog_button_text_size = 2131165339;
        public static final int asusres_dialog_content_no_title_spacer = 2131165340;
        public static final int asusres_dialog_content_scrollview_vertical_padding = 2131165341;
        public static final int asusres_dialog_content_vertical_padding = 2131165342;
        public static final int asusres_dialog_contentpanel_min_height = 2131165343;
        public static final int asusres_dialog_preferred_padding = 2131165344;
        public static final int asusres_dialog_title_text_size = 2131165345;
        public static final int asusres_drawer_category_height = 2131165346;
        public static final int asusres_drawer_category_padding_top = 2131165347;
        public static final int asusres_drawer_icon_size = 2131165348;
        public static final int asusres_drawer_item_height = 2131165349;
        public static final int asusres_drawer_width = 2131165350;
        public static final int asusres_dropdown_horizontal_offset = 2131165351;
        public static final int asusres_dropdown_vertical_offset = 2131165352;
        public static final int asusres_empty_page_horizontal_padding = 2131165353;
        public static final int asusres_empty_page_widget_vertical_padding = 2131165354;
        public static final int asusres_expandable_list_item_indicator_left = 2131165355;
        public static final int asusres_expandable_list_item_padding_left = 2131165356;
        public static final int asusres_floating_button_remove_layout_height = 2131165357;
        public static final int asusres_floating_button_remove_padding_bottom = 2131165358;
        public static final int asusres_floating_button_remove_size = 2131165359;
        public static final int asusres_floating_button_remove_trigger_padding_bottom = 2131165360;
        public static final int asusres_floating_button_remove_trigger_size = 2131165361;
        public static final int asusres_floating_button_remove_zone = 2131165362;
        public static final int asusres_list_big_icon_size = 2131165363;
        public static final int asusres_list_item_min_height = 2131165364;
        public static final int asusres_list_item_vertical_padding = 2131165365;
        public static final int asusres_list_medium_icon_size = 2131165366;
        public static final int asusres_list_preferred_item_padding = 2131165367;
        public static final int asusres_list_small_icon_size = 2131165368;
        public static final int asusres_preference_category_height = 2131165369;
        public static final int asusres_preference_category_padding_top = 2131165370;
        public static final int asusres_preference_min_height = 2131165371;
        public static final int asusres_preference_vertical_padding = 2131165372;
        public static final int asusres_primary_text_disabled_alpha_light = 2131165373;
        public static final int asusres_primary_text_size = 2131165374;
        public static final int asusres_radiobutton_text_left_padding = 2131165375;
        public static final int asusres_secondary_text_disabled_alpha_light = 2131165376;
        public static final int asusres_secondary_text_size = 2131165377;
        public static final int asusres_spinner_text_horizontal_padding = 2131165378;
        public static final int asusres_switch_bg_disabled_alpha_dark = 2131165379;
        public static final int asusres_switch_bg_disabled_alpha_light = 2131165380;
        public static final int asusres_switch_bg_off_alpha_dark = 2131165381;
        public static final int asusres_switch_bg_on_alpha = 2131165382;
        public static final int asusres_switch_padding = 2131165383;
        public static final int asusres_switch_thumb_alpha_pressed = 2131165384;
        public static final int asusres_switch_thumb_disabled_alpha_dark = 2131165385;
        /**
         * Declaration order here differs from numeric order: min_width and horizontal_padding come
         * before fading_edge_length although their values are larger. Look these constants up by
         * name, never by position or by arithmetic on a neighbour. min_width is the lower bound
         * for each tab when the tabs overflow the screen. horizontal_padding sets the smallest
         * allowed scroll range, as tab count times padding divided by 4.
         */
        public static final int asusres_tab_indicator_min_width = 2131165390;
        public static final int asusres_tab_indicator_horizontal_padding = 2131165389;
        /**
         * Length of the fade drawn at the scroll view's horizontal edges.
         */
        public static final int asusres_tab_fading_edge_length = 2131165386;
        public static final int asusres_tab_indicator_bar_height = 2131165387;
        public static final int asusres_tab_indicator_height = 2131165388;
        public static final int asusres_tab_indicator_text_size = 2131165391;
        public static final int asusres_tab_underline_height = 2131165392;
        public static final int asusres_widget_horizontal_padding = 2131165393;
        public static final int asusres_widget_inset_bottom = 2131165394;
        public static final int asusres_widget_inset_left = 2131165395;
        public static final int asusres_widget_inset_right = 2131165396;
        public static final int asusres_widget_inset_top = 2131165397;
    }
    /**
     * Layout ids passed to LayoutInflater.inflate.
     */
    public static final class Layout {
        public static final int asusres_floating_button_remove_layout = 2131427375;
        public static final int asusres_preference_category_holo_dark = 2131427376;
        public static final int asusres_preference_category_holo_light = 2131427377;
        public static final int asusres_preference_category_material = 2131427378;
        public static final int asusres_preference_holo = 2131427379;
        public static final int asusres_preference_material = 2131427380;
        public static final int asusres_preference_widget_switch_with_divider = 2131427381;
        public static final int asusres_simple_list_item_1 = 2131427382;
        public static final int asusres_simple_list_item_2 = 2131427383;
        /**
         * Inflated by createTabIndicator with a null parent. updateTabIndicatorWidth later casts
         * each root to RelativeLayout with LinearLayout.LayoutParams, so the root must stay a
         * RelativeLayout.
         */
        public static final int asusres_tab_indicator = 2131427384;
    }
}
