package com.uservoice.uservoicesdk;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int uf_sdk_searchable = 2131951630;

        private xml() {
        }
    }

    public static final class style {
        public static final int PortalItemStyle = 2131820901;
        public static final int TranslucentStatus = 2131821054;
        public static final int TranslucentStatus_Light = 2131821055;
        public static final int uf_ActionBarStyle = 2131821204;
        public static final int uf_ActionBarStyle_Light = 2131821205;
        public static final int uf_ActionBarTextColor = 2131821206;
        public static final int uf_ActionBarTitleTextStyle = 2131821207;
        public static final int uf_ActionBarTitleTextStyle_Light = 2131821208;
        public static final int uf_CardView = 2131821209;
        public static final int uf_CardView_Dark = 2131821210;
        public static final int uf_CardView_Light = 2131821211;
        public static final int uf_UserVoiceBaseTheme = 2131821212;
        public static final int uf_UserVoiceBaseTheme_Light = 2131821213;
        public static final int uf_UserVoiceSDKTheme = 2131821214;
        public static final int uf_UserVoiceSDKTheme_Light = 2131821215;
        public static final int uv_ListSeparator = 2131821216;
        public static final int uv_ListSeparatorLight = 2131821217;

        private style() {
        }
    }

    public static final class string {
        public static final int csc_en = 2131755332;
        public static final int csc_k = 2131755333;
        public static final int csc_s = 2131755334;
        public static final int trending_searches = 2131755969;
        public static final int uf_sdk_12 = 2131755978;
        public static final int uf_sdk_12_people = 2131755979;
        public static final int uf_sdk_14_comments = 2131755980;
        public static final int uf_sdk_admin_response = 2131755981;
        public static final int uf_sdk_already_give_5star = 2131755982;
        public static final int uf_sdk_android_sdk = 2131755983;
        public static final int uf_sdk_article_read_count = 2131755984;
        public static final int uf_sdk_attachment_format_warning = 2131755985;
        public static final int uf_sdk_attachment_total_size = 2131755986;
        public static final int uf_sdk_attachment_warning = 2131755987;
        public static final int uf_sdk_badges_are_cool = 2131755988;
        public static final int uf_sdk_cancel_btn_content = 2131755989;
        public static final int uf_sdk_choosertitle_sharevia = 2131755990;
        public static final int uf_sdk_connection_error_msg = 2131755991;
        public static final int uf_sdk_connection_error_title = 2131755992;
        public static final int uf_sdk_discard = 2131755993;
        public static final int uf_sdk_email_illigal = 2131755994;
        public static final int uf_sdk_empty_notification = 2131755995;
        public static final int uf_sdk_evan_hamilton = 2131755996;
        public static final int uf_sdk_faq = 2131755997;
        public static final int uf_sdk_feb_12 = 2131755998;
        public static final int uf_sdk_feedback_and_help = 2131755999;
        public static final int uf_sdk_forum_description = 2131756000;
        public static final int uf_sdk_grant_permission_title = 2131756001;
        public static final int uf_sdk_help = 2131756002;
        public static final int uf_sdk_instant_answer_question = 2131756003;
        public static final int uf_sdk_like = 2131756004;
        public static final int uf_sdk_make_the_app_more_android_friendly = 2131756005;
        public static final int uf_sdk_medium_text = 2131756006;
        public static final int uf_sdk_message = 2131756007;
        public static final int uf_sdk_msg_bad_email_format = 2131756008;
        public static final int uf_sdk_msg_confirm_discard_topic = 2131756009;
        public static final int uf_sdk_msg_confirm_discard_topic_title = 2131756010;
        public static final int uf_sdk_msg_subscribe = 2131756011;
        public static final int uf_sdk_msg_subscribe_success = 2131756012;
        public static final int uf_sdk_msg_ticket_created = 2131756013;
        public static final int uf_sdk_msg_topic_created = 2131756014;
        public static final int uf_sdk_msg_unsubscribe = 2131756015;
        public static final int uf_sdk_name_hint = 2131756016;
        public static final int uf_sdk_name_illigal = 2131756017;
        public static final int uf_sdk_network_error = 2131756018;
        public static final int uf_sdk_news = 2131756019;
        public static final int uf_sdk_no_network_connection_content = 2131756020;
        public static final int uf_sdk_no_network_connection_title = 2131756021;
        public static final int uf_sdk_nothing_found = 2131756022;
        public static final int uf_sdk_notice = 2131756023;
        public static final int uf_sdk_notification_category1 = 2131756024;
        public static final int uf_sdk_notification_category2 = 2131756025;
        public static final int uf_sdk_notification_category3 = 2131756026;
        public static final int uf_sdk_notification_category4 = 2131756027;
        public static final int uf_sdk_posted_by_anonymous = 2131756028;
        public static final int uf_sdk_publish_an_topic = 2131756029;
        public static final int uf_sdk_rate_now = 2131756030;
        public static final int uf_sdk_rate_us_detail = 2131756031;
        public static final int uf_sdk_rate_us_detail_new = 2131756032;
        public static final int uf_sdk_rate_us_rating = 2131756033;
        public static final int uf_sdk_rate_us_title = 2131756034;
        public static final int uf_sdk_rate_us_title_new = 2131756035;
        public static final int uf_sdk_scroll_up_toast = 2131756036;
        public static final int uf_sdk_search_hint = 2131756037;
        public static final int uf_sdk_select_common_bug = 2131756038;
        public static final int uf_sdk_send_feedback = 2131756039;
        public static final int uf_sdk_send_feedback_help = 2131756040;
        public static final int uf_sdk_setting_btn_content = 2131756041;
        public static final int uf_sdk_settings_encourage_us_title = 2131756042;
        public static final int uf_sdk_small_text = 2131756043;
        public static final int uf_sdk_started = 2131756044;
        public static final int uf_sdk_storage_permission_description = 2131756045;
        public static final int uf_sdk_submit_topic = 2131756046;
        public static final int uf_sdk_subscribe_dialog_title = 2131756047;
        public static final int uf_sdk_suggestion_status_answered = 2131756048;
        public static final int uf_sdk_suggestion_status_completed = 2131756049;
        public static final int uf_sdk_suggestion_status_declined = 2131756050;
        public static final int uf_sdk_suggestion_status_implemented = 2131756051;
        public static final int uf_sdk_suggestion_status_planned = 2131756052;
        public static final int uf_sdk_suggestion_status_under_review = 2131756053;
        public static final int uf_sdk_suggestion_title = 2131756054;
        public static final int uf_sdk_thanks_for_your_feedback = 2131756055;
        public static final int uf_sdk_ticket_hint = 2131756056;
        public static final int uf_sdk_title_topic = 2131756057;
        public static final int uf_sdk_topic = 2131756058;
        public static final int uf_sdk_topic_description_heading = 2131756059;
        public static final int uf_sdk_topic_description_hint = 2131756060;
        public static final int uf_sdk_topic_filter = 2131756061;
        public static final int uf_sdk_topic_form_help = 2131756062;
        public static final int uf_sdk_topic_form_title = 2131756063;
        public static final int uf_sdk_topic_text_heading = 2131756064;
        public static final int uf_sdk_topic_text_hint = 2131756065;
        public static final int uf_sdk_topic_title = 2131756066;
        public static final int uf_sdk_translation_10117605 = 2131756067;
        public static final int uf_sdk_translation_117562 = 2131756068;
        public static final int uf_sdk_translation_2529543 = 2131756069;
        public static final int uf_sdk_translation_2529544 = 2131756070;
        public static final int uf_sdk_translation_2530478 = 2131756071;
        public static final int uf_sdk_under_review = 2131756072;
        public static final int uf_sdk_unhelpful_article_message_question = 2131756073;
        public static final int uf_sdk_user_forum = 2131756074;
        public static final int uf_sdk_warning = 2131756075;
        public static final int uf_sdk_we_are_looking = 2131756076;
        public static final int uf_sdk_wifi_settings = 2131756077;
        public static final int uf_sdk_wlan_settings = 2131756078;
        public static final int uf_sdk_write_your_feedback = 2131756079;
        public static final int uf_sdk_your_draft_will_be_discarded = 2131756080;
        public static final int unable_to_find_artlcles = 2131756081;
        public static final int uv_admin_response_format = 2131756096;
        public static final int uv_all_articles = 2131756097;
        public static final int uv_all_results_filter = 2131756098;
        public static final int uv_android_sdk = 2131756099;
        public static final int uv_article_browse_question = 2131756100;
        public static final int uv_article_instant_answer_question = 2131756101;
        public static final int uv_cancel = 2131756102;
        public static final int uv_category = 2131756103;
        public static final int uv_close = 2131756104;
        public static final int uv_comment_hint = 2131756105;
        public static final int uv_confirm = 2131756106;
        public static final int uv_contact_continue_button = 2131756107;
        public static final int uv_contact_hint = 2131756108;
        public static final int uv_contact_us = 2131756109;
        public static final int uv_display_name = 2131756110;
        public static final int uv_email_address = 2131756111;
        public static final int uv_email_address_hint = 2131756112;
        public static final int uv_error = 2131756113;
        public static final int uv_failed_signin_error = 2131756114;
        public static final int uv_forgot_password = 2131756115;
        public static final int uv_helpful_article_message_question = 2131756116;
        public static final int uv_i_want_this = 2131756117;
        public static final int uv_idea_description_heading = 2131756118;
        public static final int uv_idea_description_hint = 2131756119;
        public static final int uv_idea_text_heading = 2131756120;
        public static final int uv_loading = 2131756121;
        public static final int uv_matching_articles = 2131756122;
        public static final int uv_matching_articles_and_ideas = 2131756123;
        public static final int uv_menu_attach = 2131756124;
        public static final int uv_menu_search = 2131756125;
        public static final int uv_msg_bad_email_format = 2131756126;
        public static final int uv_msg_comment_posted = 2131756127;
        public static final int uv_msg_confirm_discard_message = 2131756128;
        public static final int uv_msg_custom_fields_validation = 2131756129;
        public static final int uv_msg_forgot_password = 2131756130;
        public static final int uv_msg_idea_created = 2131756131;
        public static final int uv_msg_ticket_created = 2131756132;
        public static final int uv_msg_user_identity_validation = 2131756133;
        public static final int uv_name_hint = 2131756134;
        public static final int uv_network_error = 2131756135;
        public static final int uv_nevermind = 2131756136;
        public static final int uv_new_comment = 2131756137;
        public static final int uv_next = 2131756138;
        public static final int uv_no = 2131756139;
        public static final int uv_none_of_these_help = 2131756140;
        public static final int uv_password = 2131756141;
        public static final int uv_password_dialog_title = 2131756142;
        public static final int uv_portal_title = 2131756143;
        public static final int uv_post_a_comment = 2131756144;
        public static final int uv_post_comment = 2131756145;
        public static final int uv_posted_by_format = 2131756146;
        public static final int uv_powered_by_uservoice = 2131756147;
        public static final int uv_ranked = 2131756148;
        public static final int uv_remove_votes = 2131756149;
        public static final int uv_select_none = 2131756150;
        public static final int uv_select_one = 2131756151;
        public static final int uv_send_message = 2131756152;
        public static final int uv_signin_dialog_ok = 2131756153;
        public static final int uv_signin_dialog_title = 2131756154;
        public static final int uv_status_format = 2131756155;
        public static final int uv_submit_idea = 2131756156;
        public static final int uv_subscribe = 2131756157;
        public static final int uv_subscribe_dialog_title = 2131756158;
        public static final int uv_suggestion_instant_answer_question = 2131756159;
        public static final int uv_thanks = 2131756160;
        public static final int uv_unhelpful_article_message_question = 2131756161;
        public static final int uv_value = 2131756162;
        public static final int uv_very_yes = 2131756163;
        public static final int uv_yes = 2131756164;
        public static final int uv_your_email_address = 2131756165;
        public static final int uv_your_name = 2131756166;
        public static final int zenui_en = 2131756181;
        public static final int zenui_k = 2131756182;
        public static final int zenui_s = 2131756183;

        private string() {
        }
    }

    public static final class plurals {
        public static final int uf_sdk_number_of_subscribers_format = 2131623936;
        public static final int uf_sdk_topics = 2131623937;
        public static final int uv_comments = 2131623938;
        public static final int uv_number_of_subscribers_format = 2131623939;
        public static final int uv_people = 2131623940;
        public static final int uv_subscribers = 2131623941;

        private plurals() {
        }
    }

    public static final class menu {
        public static final int uf_sdk_news_menu = 2131492875;
        public static final int uv_menu_contact = 2131492876;
        public static final int uv_menu_forum = 2131492877;
        public static final int uv_menu_portal = 2131492878;
        public static final int uv_menu_search = 2131492879;

        private menu() {
        }
    }

    public static final class layout {
        public static final int search_feed_list_item = 2131427498;
        public static final int uf_sdk_adapter_article = 2131427521;
        public static final int uf_sdk_animation_toast = 2131427522;
        public static final int uf_sdk_card_message_layout = 2131427523;
        public static final int uf_sdk_encourageus = 2131427524;
        public static final int uf_sdk_encourageus_newstyle = 2131427525;
        public static final int uf_sdk_forum_head_layout = 2131427526;
        public static final int uf_sdk_fragment_faq = 2131427527;
        public static final int uf_sdk_fragment_loading = 2131427528;
        public static final int uf_sdk_fragment_message_center = 2131427529;
        public static final int uf_sdk_fragment_tab_portal_card = 2131427530;
        public static final int uf_sdk_news_group_item = 2131427531;
        public static final int uf_sdk_no_anim_news_activity_main = 2131427532;
        public static final int uf_sdk_recommend_dialog = 2131427533;
        public static final int uv_activity_uservoice = 2131427537;
        public static final int uv_adapter_article = 2131427538;
        public static final int uv_adapter_atricle_list = 2131427539;
        public static final int uv_adapter_comment = 2131427540;
        public static final int uv_adapter_portal_forum = 2131427541;
        public static final int uv_adapter_suggestion = 2131427542;
        public static final int uv_adapter_suggestion_detail = 2131427543;
        public static final int uv_adapter_suggestion_response = 2131427544;
        public static final int uv_dialog_comment = 2131427545;
        public static final int uv_dialog_subscribe = 2131427546;
        public static final int uv_divider = 2131427547;
        public static final int uv_fragment_article = 2131427548;
        public static final int uv_fragment_article_pager = 2131427549;
        public static final int uv_fragment_clientconfig_failed = 2131427550;
        public static final int uv_fragment_clientconfig_loading = 2131427551;
        public static final int uv_fragment_comment = 2131427552;
        public static final int uv_fragment_contact = 2131427553;
        public static final int uv_fragment_contact_attachment = 2131427554;
        public static final int uv_fragment_forum = 2131427555;
        public static final int uv_fragment_portal = 2131427556;
        public static final int uv_fragment_portal_card = 2131427557;
        public static final int uv_fragment_post_idea = 2131427558;
        public static final int uv_fragment_search = 2131427559;
        public static final int uv_header_item = 2131427560;
        public static final int uv_instant_answer_item = 2131427561;
        public static final int uv_layout_error = 2131427562;
        public static final int uv_loading_item = 2131427563;
        public static final int uv_select_field_item = 2131427564;
        public static final int uv_tab = 2131427565;
        public static final int uv_text_field_item = 2131427566;

        private layout() {
        }
    }

    public static final class integer {
        public static final int uf_sdk_scroll_toast_translate_y = 2131361811;

        private integer() {
        }
    }

    public static final class id {
        public static final int ForumLoadingBar = 2131296257;
        public static final int InitLoadingBar = 2131296258;
        public static final int app_icon = 2131296295;
        public static final int articleTitle = 2131296301;
        public static final int article_text_view = 2131296302;
        public static final int attachment_area = 2131296360;
        public static final int attachment_list = 2131296361;
        public static final int attachment_total_size = 2131296362;
        public static final int background = 2131296375;
        public static final int big_picture_icon = 2131296392;
        public static final int button_floating_action = 2131296410;
        public static final int cancel_icon = 2131296413;
        public static final int category = 2131296416;
        public static final int categoryArea = 2131296417;
        public static final int circle = 2131296458;
        public static final int comment = 2131296465;
        public static final int commentListview = 2131296466;
        public static final int contact_text = 2131296467;
        public static final int container = 2131296468;
        public static final int content = 2131296469;
        public static final int count = 2131296476;
        public static final int cv = 2131296486;
        public static final int custom_feild_area = 2131296485;
        public static final int email_address = 2131296519;
        public static final int empty_view = 2131296521;
        public static final int forumContainer = 2131296541;
        public static final int hot_trend_view_container = 2131296587;
        public static final int ic_search_history = 2131296589;
        public static final int item_touch_helper_previous_elevation = 2131296635;
        public static final int knowledgeBaseContainer = 2131296643;
        public static final int knowledgeBaseListView = 2131296644;
        public static final int knowledgeBaseLoadingBar = 2131296645;
        public static final int layout = 2131296648;
        public static final int loading_bar = 2131296683;
        public static final int message_content = 2131296711;
        public static final int message_date = 2131296712;
        public static final int message_title = 2131296713;
        public static final int message_type = 2131296714;
        public static final int mini = 2131296716;
        public static final int name = 2131296719;
        public static final int news_group_indicator = 2131296732;
        public static final int news_group_message = 2131296733;
        public static final int news_group_title = 2131296734;
        public static final int no_anim_listView = 2131296736;
        public static final int no_anim_loading_view = 2131296737;
        public static final int normal = 2131296741;
        public static final int numberOfOpenSuggestions = 2131296746;
        public static final int ok_button = 2131296748;
        public static final int pager = 2131296758;
        public static final int portalContainer = 2131296785;
        public static final int read_count = 2131296824;
        public static final int recent_search_suggestions_list = 2131296825;
        public static final int recommand_check = 2131296826;
        public static final int recommand_text = 2131296827;
        public static final int recycler_view = 2131296828;
        public static final int retryButton = 2131296833;
        public static final int seedContact = 2131296873;
        public static final int shape_id = 2131296888;
        public static final int submit_button = 2131296932;
        public static final int submit_progressBar = 2131296933;
        public static final int swipeContainer = 2131296944;
        public static final int tab_title = 2131296955;
        public static final int text = 2131296958;
        public static final int tip = 2131296973;
        public static final int title = 2131296976;
        public static final int topic_description = 2131296992;
        public static final int topic_text = 2131296993;
        public static final int toast_layout_root = 2131296982;
        public static final int type_picture_icon = 2131297011;
        public static final int uf_sdk_about_item = 2131297013;
        public static final int uf_sdk_clientconfig_failed = 2131297014;
        public static final int uf_sdk_clientconfig_loaded = 2131297015;
        public static final int uf_sdk_clientconfig_loading = 2131297016;
        public static final int uf_sdk_feedback_and_help_item = 2131297017;
        public static final int uf_sdk_loading_container = 2131297018;
        public static final int uf_sdk_loading_icon = 2131297019;
        public static final int uf_sdk_pager_tab = 2131297020;
        public static final int uf_sdk_view_pager = 2131297021;
        public static final int uf_sdk_zenui_apps_item = 2131297022;
        public static final int unit = 2131297026;
        public static final int uv_action_attact = 2131297045;
        public static final int uv_action_contact = 2131297046;
        public static final int uv_action_search = 2131297047;
        public static final int uv_articleContainer = 2131297048;
        public static final int uv_article_content = 2131297049;
        public static final int uv_article_listView = 2131297050;
        public static final int uv_article_root = 2131297051;
        public static final int uv_attachment_image = 2131297052;
        public static final int uv_attachment_remove = 2131297053;
        public static final int uv_avatar = 2131297054;
        public static final int uv_button_contact = 2131297055;
        public static final int uv_comment_count = 2131297056;
        public static final int uv_comment_edit_text = 2131297057;
        public static final int uv_date = 2131297058;
        public static final int uv_divider = 2131297059;
        public static final int uv_email = 2131297060;
        public static final int uv_header_text = 2131297061;
        public static final int uv_helpful_button = 2131297062;
        public static final int uv_icon = 2131297063;
        public static final int uv_name = 2131297064;
        public static final int uv_portal_list = 2131297065;
        public static final int uv_response_status = 2131297066;
        public static final int uv_searchListView = 2131297067;
        public static final int uv_select_field = 2131297068;
        public static final int uv_subscriber = 2131297069;
        public static final int uv_subscriber_count = 2131297070;
        public static final int uv_subscriber_status = 2131297071;
        public static final int uv_suggestionCounter = 2131297072;
        public static final int uv_suggestionCounter_area = 2131297073;
        public static final int uv_suggestionCounter_unit = 2131297074;
        public static final int uv_suggestion_counter_loadingbar = 2131297075;
        public static final int uv_suggestion_name = 2131297076;
        public static final int uv_suggestion_status = 2131297077;
        public static final int uv_suggestion_status_area = 2131297078;
        public static final int uv_suggestion_status_color = 2131297079;
        public static final int uv_suggestion_text = 2131297080;
        public static final int uv_suggestion_time = 2131297081;
        public static final int uv_suggestion_title = 2131297082;
        public static final int uv_text = 2131297083;
        public static final int uv_text_field = 2131297084;
        public static final int uv_title = 2131297085;
        public static final int uv_unhelpful_button = 2131297086;
        public static final int uv_usefulArea = 2131297087;

        private id() {
        }
    }

    public static final class drawable {
        public static final int hot_trend_container_background = 2131231158;
        public static final int ic_history_holo_light = 2131231159;
        public static final int rounded_corners = 2131231218;
        public static final int search_item_background = 2131231219;
        public static final int uf_sdk_attact = 2131231225;
        public static final int uf_sdk_attact_light = 2131231226;
        public static final int uf_sdk_delete = 2131231227;
        public static final int uf_sdk_delete_pressed = 2131231228;
        public static final int uf_sdk_ic_ab_back_dark = 2131231229;
        public static final int uf_sdk_ic_ab_back_light = 2131231230;
        public static final int uf_sdk_ic_list = 2131231231;
        public static final int uf_sdk_ic_search = 2131231232;
        public static final int uf_sdk_ic_search_light = 2131231233;
        public static final int uf_sdk_message__tips = 2131231234;
        public static final int uf_sdk_message_announcement = 2131231235;
        public static final int uf_sdk_message_events = 2131231236;
        public static final int uf_sdk_message_promotions = 2131231237;
        public static final int uf_sdk_message_tips = 2131231238;
        public static final int uf_sdk_rate_star = 2131231239;
        public static final int uf_sdk_rate_star_bg = 2131231240;
        public static final int uf_sdk_rate_star_cancel = 2131231241;
        public static final int uf_sdk_star_empty = 2131231242;
        public static final int uf_sdk_star_empty_newstyle = 2131231243;
        public static final int uf_sdk_white_circle = 2131231244;
        public static final int uv_add = 2131231245;
        public static final int uv_admin_response = 2131231246;
        public static final int uv_article = 2131231247;
        public static final int uv_background_tab = 2131231248;
        public static final int uv_clickable = 2131231249;
        public static final int uv_comment = 2131231250;
        public static final int uv_contact = 2131231251;
        public static final int uv_contact_light = 2131231252;
        public static final int uv_heart = 2131231253;
        public static final int uv_ic_action_content_new = 2131231254;
        public static final int uv_ic_action_content_new_light = 2131231255;
        public static final int uv_idea = 2131231256;
        public static final int uv_list_separator = 2131231257;
        public static final int uv_list_separator_light = 2131231258;
        public static final int uv_shadow = 2131231259;
        public static final int zenfone_care_search_result = 2131231260;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165275;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165590;
        public static final int uf_cardview_compat_inset_shadow = 2131165858;
        public static final int uf_cardview_default_elevation = 2131165859;
        public static final int uf_cardview_default_radius = 2131165860;
        public static final int uf_fab_elevation_lollipop = 2131165861;
        public static final int uf_fab_mini_shadow_size = 2131165862;
        public static final int uf_fab_scroll_threshold = 2131165863;
        public static final int uf_fab_shadow_size = 2131165864;
        public static final int uf_fab_size_mini = 2131165865;
        public static final int uf_fab_size_normal = 2131165866;
        public static final int uf_sdk_rate_button_high = 2131165867;
        public static final int uf_sdk_rate_button_margin = 2131165868;
        public static final int uv_listPreferredItemHeightSmall = 2131165870;

        private dimen() {
        }
    }

    public static final class color {
        public static final int uf_card_background_color = 2131099956;
        public static final int uf_cardview_dark_background = 2131099957;
        public static final int uf_cardview_light_background = 2131099958;
        public static final int uf_cardview_shadow_end_color = 2131099959;
        public static final int uf_cardview_shadow_start_color = 2131099960;
        public static final int uf_divider_color = 2131099961;
        public static final int uf_material_blue_500 = 2131099962;
        public static final int uf_material_blue_600 = 2131099963;
        public static final int uf_orange = 2131099964;
        public static final int uf_primary = 2131099965;
        public static final int uf_primary_pressed = 2131099966;
        public static final int uf_sdk_announcement_color = 2131099967;
        public static final int uf_sdk_event_color = 2131099968;
        public static final int uf_sdk_promotion_color = 2131099969;
        public static final int uf_sdk_tip_color = 2131099970;
        public static final int uv_background_tab_pressed = 2131099971;

        private color() {
        }
    }

    public static final class attr {
        public static final int UVRippleAlpha = 2130968576;
        public static final int UVRippleBackground = 2130968577;
        public static final int UVRippleColor = 2130968578;
        public static final int UVRippleDelayClick = 2130968579;
        public static final int UVRippleDimension = 2130968580;
        public static final int UVRippleDuration = 2130968581;
        public static final int UVRippleFadeDuration = 2130968582;
        public static final int UVRippleHover = 2130968583;
        public static final int UVRippleInAdapter = 2130968584;
        public static final int UVRippleInRecyclerView = 2130968585;
        public static final int UVRippleOverlay = 2130968586;
        public static final int UVRipplePersistent = 2130968587;
        public static final int fab_colorNormal = 2130968719;
        public static final int fab_colorPressed = 2130968720;
        public static final int fab_colorRipple = 2130968721;
        public static final int fab_shadow = 2130968722;
        public static final int fab_type = 2130968723;
        public static final int layoutManager = 2130968745;
        public static final int menu_icon_attact = 2130968813;
        public static final int menu_icon_contact = 2130968814;
        public static final int menu_icon_content_new = 2130968815;
        public static final int menu_icon_search = 2130968816;
        public static final int reverseLayout = 2130968844;
        public static final int spanCount = 2130968857;
        public static final int stackFromEnd = 2130968863;
        public static final int uf_cardBackgroundColor = 2130968912;
        public static final int uf_cardCornerRadius = 2130968913;
        public static final int uf_cardElevation = 2130968914;
        public static final int uf_cardMaxElevation = 2130968915;
        public static final int uf_cardPreventCornerOverlap = 2130968916;
        public static final int uf_cardUseCompatPadding = 2130968917;
        public static final int uf_card_list_item_dividerHeight = 2130968918;
        public static final int uf_contentPadding = 2130968919;
        public static final int uf_contentPaddingBottom = 2130968920;
        public static final int uf_contentPaddingLeft = 2130968921;
        public static final int uf_contentPaddingRight = 2130968922;
        public static final int uf_contentPaddingTop = 2130968923;
        public static final int uf_dividerThickness = 2130968924;

        private attr() {
        }
    }

    public static final class anim {
        public static final int activity_close_enter = 2130771978;
        public static final int activity_close_exit = 2130771979;
        public static final int activity_open_enter = 2130771980;
        public static final int activity_open_exit = 2130771981;
        public static final int scalexy_enter = 2130771982;
        public static final int scalexy_exit = 2130771983;

        private anim() {
        }
    }

    public static final class styleable {
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RecyclerView = new int[]{16842948, 2130968745, 2130968844, 2130968857, 2130968863};
        public static final int uf_CardView_uf_cardBackgroundColor = 0;
        public static final int uf_CardView_uf_cardCornerRadius = 1;
        public static final int uf_CardView_uf_cardElevation = 2;
        public static final int uf_CardView_uf_cardMaxElevation = 3;
        public static final int uf_CardView_uf_cardPreventCornerOverlap = 4;
        public static final int uf_CardView_uf_cardUseCompatPadding = 5;
        public static final int uf_CardView_uf_contentPadding = 6;
        public static final int uf_CardView_uf_contentPaddingBottom = 7;
        public static final int uf_CardView_uf_contentPaddingLeft = 8;
        public static final int uf_CardView_uf_contentPaddingRight = 9;
        public static final int uf_CardView_uf_contentPaddingTop = 10;
        public static final int[] uf_CardView = new int[]{2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923};
        public static final int uf_FloatingActionButton_fab_colorNormal = 0;
        public static final int uf_FloatingActionButton_fab_colorPressed = 1;
        public static final int uf_FloatingActionButton_fab_colorRipple = 2;
        public static final int uf_FloatingActionButton_fab_shadow = 3;
        public static final int uf_FloatingActionButton_fab_type = 4;
        public static final int[] uf_FloatingActionButton = new int[]{2130968719, 2130968720, 2130968721, 2130968722, 2130968723};
        public static final int uf_LinearListView_android_entries = 0;
        public static final int uf_LinearListView_uf_dividerThickness = 1;
        public static final int[] uf_LinearListView = new int[]{16842930, 2130968924};
        public static final int uf_MaterialRippleLayout_UVRippleAlpha = 0;
        public static final int uf_MaterialRippleLayout_UVRippleBackground = 1;
        public static final int uf_MaterialRippleLayout_UVRippleColor = 2;
        public static final int uf_MaterialRippleLayout_UVRippleDelayClick = 3;
        public static final int uf_MaterialRippleLayout_UVRippleDimension = 4;
        public static final int uf_MaterialRippleLayout_UVRippleDuration = 5;
        public static final int uf_MaterialRippleLayout_UVRippleFadeDuration = 6;
        public static final int uf_MaterialRippleLayout_UVRippleHover = 7;
        public static final int uf_MaterialRippleLayout_UVRippleInAdapter = 8;
        public static final int uf_MaterialRippleLayout_UVRippleInRecyclerView = 9;
        public static final int uf_MaterialRippleLayout_UVRippleOverlay = 10;
        public static final int uf_MaterialRippleLayout_UVRipplePersistent = 11;
        public static final int[] uf_MaterialRippleLayout = new int[]{2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587};
        public static final int uf_card_listItem_uf_card_list_item_dividerHeight = 0;
        public static final int[] uf_card_listItem = new int[]{2130968918};

        private styleable() {
        }
    }
}
