package com.avast.android.sdk.engine;

public final class R {
    public static final class attr {

        public static int fontProviderAuthority = 2130771968;
        public static int fontProviderCerts = 2130771971;
        public static int fontProviderFetchStrategy = 2130771972;
        public static int fontProviderFetchTimeout = 2130771973;
        public static int fontProviderPackage = 2130771969;
        public static int fontProviderQuery = 2130771970;
        public static int font = 2130771975;
        public static int fontStyle = 2130771974;
        public static int fontWeight = 2130771976;
        public static int imageAspectRatio = 2130771978;
        public static int imageAspectRatioAdjust = 2130771977;
        public static int circleCrop = 2130771979;
        public static int buttonSize = 2130771980;
        public static int colorScheme = 2130771981;
        public static int scopeUris = 2130771982;
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification_Info = 2131230721;
        public static int TextAppearance_Compat_Notification_Line2 = 2131230726;
        public static int TextAppearance_Compat_Notification = 2131230720;
        public static int TextAppearance_Compat_Notification_Time = 2131230722;
        public static int TextAppearance_Compat_Notification_Title = 2131230723;
        public static int Widget_Compat_NotificationActionContainer = 2131230724;
        public static int Widget_Compat_NotificationActionText = 2131230725;
    }

    public static final class string {
        public static int common_google_play_services_enable_button = 0x7f040000;
        public static int common_google_play_services_enable_text = 0x7f040001;
        public static int common_google_play_services_enable_title = 0x7f040002;
        public static int common_google_play_services_install_button = 0x7f040003;
        public static int common_google_play_services_install_text = 0x7f040004;
        public static int common_google_play_services_install_title = 0x7f040005;
        public static int common_google_play_services_notification_ticker = 0x7f040006;
        public static int common_google_play_services_unknown_issue = 0x7f040007;
        public static int common_google_play_services_unsupported_text = 0x7f040008;
        public static int common_google_play_services_update_button = 0x7f040009;
        public static int common_google_play_services_update_text = 0x7f04000a;
        public static int common_google_play_services_update_title = 0x7f04000b;
        public static int common_google_play_services_updating_text = 0x7f04000c;
        public static int common_google_play_services_wear_update_text = 0x7f04000d;
        public static int common_open_on_phone = 0x7f04000e;
        public static int common_signin_button_text = 0x7f04000f;
        public static int common_signin_button_text_long = 0x7f040010;
        public static int status_bar_notification_info_overflow = 0x7f040011;
        public static int common_ids_permission_label = 0x7f040012;
    }

    public static final class layout {
        public static int notification_action = 0x7f030000;
        public static int notification_action_tombstone = 0x7f030001;
        public static int notification_template_custom_big = 0x7f030002;
        public static int notification_template_icon_group = 0x7f030003;
        public static int notification_template_part_chronometer = 0x7f030004;
        public static int notification_template_part_time = 0x7f030005;
    }

    public static final class integer {
        public static int google_play_services_version = 0x7f0a0000;
        public static int status_bar_notification_info_maxnum = 0x7f0a0001;
    }

    public static final class id {
        public static int line1 = 0x7f090000;
        public static int line3 = 0x7f090001;
        public static int text = 0x7f090002;
        public static int text2 = 0x7f090003;
        public static int title = 0x7f090004;
        public static int async = 0x7f090005;
        public static int blocking = 0x7f090006;
        public static int forever = 0x7f090007;
        public static int italic = 0x7f090008;
        public static int normal = 0x7f090009;
        public static int adjust_height = 0x7f09000a;
        public static int adjust_width = 0x7f09000b;
        public static int none = 0x7f09000c;
        public static int icon_only = 0x7f09000d;
        public static int standard = 0x7f09000e;
        public static int wide = 0x7f09000f;
        public static int auto = 0x7f090010;
        public static int dark = 0x7f090011;
        public static int light = 0x7f090012;
        public static int action_container = 0x7f090013;
        public static int action_image = 0x7f090014;
        public static int action_text = 0x7f090015;
        public static int icon = 0x7f090017;
        public static int notification_main_column_container = 0x7f090016;
        public static int notification_main_column = 0x7f090018;
        public static int right_side = 0x7f090019;
        public static int info = 0x7f09001a;
        public static int right_icon = 0x7f09001b;
        public static int notification_background = 0x7f09001c;
        public static int chronometer = 0x7f09001e;
        public static int time = 0x7f09001d;
        public static int action_divider = 0x7f09001f;
        public static int actions = 0x7f090020;
        public static int icon_group = 0x7f090021;
    }

    public static final class drawable {
        public static int common_full_open_on_phone = 0x7f020000;
        public static int common_google_signin_btn_icon_dark = 0x7f020001;
        public static int common_google_signin_btn_icon_dark_disabled = 0x7f020002;
        public static int common_google_signin_btn_icon_dark_focused = 0x7f020003;
        public static int common_google_signin_btn_icon_dark_normal = 0x7f020004;
        public static int common_google_signin_btn_icon_dark_pressed = 0x7f020005;
        public static int common_google_signin_btn_icon_light = 0x7f020006;
        public static int common_google_signin_btn_icon_light_disabled = 0x7f020007;
        public static int common_google_signin_btn_icon_light_focused = 0x7f020008;
        public static int common_google_signin_btn_icon_light_normal = 0x7f020009;
        public static int common_google_signin_btn_icon_light_pressed = 0x7f02000a;
        public static int common_google_signin_btn_text_dark = 0x7f02000b;
        public static int common_google_signin_btn_text_dark_disabled = 0x7f02000c;
        public static int common_google_signin_btn_text_dark_focused = 0x7f02000d;
        public static int common_google_signin_btn_text_dark_normal = 0x7f02000e;
        public static int common_google_signin_btn_text_dark_pressed = 0x7f02000f;
        public static int common_google_signin_btn_text_light = 0x7f020010;
        public static int common_google_signin_btn_text_light_disabled = 0x7f020011;
        public static int common_google_signin_btn_text_light_focused = 0x7f020012;
        public static int common_google_signin_btn_text_light_normal = 0x7f020013;
        public static int common_google_signin_btn_text_light_pressed = 0x7f020014;
        public static int notification_action_background = 0x7f020015;
        public static int notification_bg = 0x7f020016;
        public static int notification_bg_low = 0x7f020017;
        public static int notification_bg_low_normal = 0x7f020018;
        public static int notification_bg_low_pressed = 0x7f020019;
        public static int notification_bg_normal = 0x7f02001a;
        public static int notification_bg_normal_pressed = 0x7f02001b;
        public static int notification_icon_background = 0x7f02001c;
        public static int notification_tile_bg = 0x7f02001d;
        public static int notify_panel_notification_icon_bg = 0x7f02001e;
        public static int notification_template_icon_bg = 0x7f02001f;
        public static int notification_template_icon_low_bg = 0x7f020020;
    }

    public static final class dimen {
        public static int notification_content_margin_start = 0x7f060001;
        public static int notification_main_column_padding_top = 0x7f060002;
        public static int notification_media_narrow_margin = 0x7f060003;
        public static int notification_right_icon_size = 0x7f06000e;
        public static int notification_right_side_padding_top = 0x7f060000;
        public static int notification_small_icon_background_padding = 0x7f06000f;
        public static int notification_small_icon_size_as_large = 0x7f060010;
        public static int notification_subtext_size = 0x7f060011;
        public static int notification_top_pad = 0x7f060012;
        public static int notification_top_pad_large_text = 0x7f060013;
        public static int compat_button_inset_horizontal_material = 0x7f060004;
        public static int compat_button_inset_vertical_material = 0x7f060005;
        public static int compat_button_padding_horizontal_material = 0x7f060006;
        public static int compat_button_padding_vertical_material = 0x7f060007;
        public static int compat_control_corner_material = 0x7f060008;
        public static int notification_action_icon_size = 0x7f060009;
        public static int notification_action_text_size = 0x7f06000a;
        public static int notification_big_circle_margin = 0x7f06000b;
        public static int notification_large_icon_height = 0x7f06000c;
        public static int notification_large_icon_width = 0x7f06000d;
    }

    public static final class color {
        public static int common_google_signin_btn_text_dark = 0x7f07000c;
        public static int common_google_signin_btn_text_dark_default = 0x7f070001;
        public static int common_google_signin_btn_text_dark_disabled = 0x7f070002;
        public static int common_google_signin_btn_text_dark_focused = 0x7f070003;
        public static int common_google_signin_btn_text_dark_pressed = 0x7f070004;
        public static int common_google_signin_btn_text_light = 0x7f07000d;
        public static int common_google_signin_btn_text_light_default = 0x7f070005;
        public static int common_google_signin_btn_text_light_disabled = 0x7f070006;
        public static int common_google_signin_btn_text_light_focused = 0x7f070007;
        public static int common_google_signin_btn_text_light_pressed = 0x7f070008;
        public static int notification_action_color_filter = 0x7f070000;
        public static int notification_icon_bg_color = 0x7f070009;
        public static int ripple_material_light = 0x7f07000a;
        public static int secondary_text_default_material_light = 0x7f07000b;
    }

    public static final class bool {
        public static int abc_action_bar_embed_tabs = 0x7f050000;
    }
    public static final class styleable {
        public static final int[] FontFamily = {
                R.attr.fontProviderAuthority,
                R.attr.fontProviderPackage,
                R.attr.fontProviderQuery,
                R.attr.fontProviderCerts,
                R.attr.fontProviderFetchStrategy,
                R.attr.fontProviderFetchTimeout
        };
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderPackage = 1;
        public static int FontFamily_fontProviderQuery = 2;
        public static int FontFamily_fontProviderCerts = 3;
        public static int FontFamily_fontProviderFetchStrategy = 4;
        public static int FontFamily_fontProviderFetchTimeout = 5;

        public static final int[] FontFamilyFont = {
                R.attr.fontStyle,
                R.attr.font,
                R.attr.fontWeight
        };
        public static int FontFamilyFont_fontStyle = 0;
        public static int FontFamilyFont_font = 1;
        public static int FontFamilyFont_fontWeight = 2;

        public static final int[] LoadingImageView = {
                R.attr.imageAspectRatioAdjust,
                R.attr.imageAspectRatio,
                R.attr.circleCrop
        };
        public static int LoadingImageView_imageAspectRatioAdjust = 0;
        public static int LoadingImageView_imageAspectRatio = 1;
        public static int LoadingImageView_circleCrop = 2;

        public static final int[] SignInButton = {
                R.attr.buttonSize,
                R.attr.colorScheme,
                R.attr.scopeUris
        };
        public static int SignInButton_buttonSize = 0;
        public static int SignInButton_colorScheme = 1;
        public static int SignInButton_scopeUris = 2;
    }
}
