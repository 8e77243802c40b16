/*
 * Holds fixed int constants for string resources, grouped by name in the nested StringRes class.
 */
package com.lorriren.gpgs;

/**
 * These are compile-time constants, so Java copies their literal values into any code that reads
 * them, and that code must be recompiled whenever a value here changes.
 */
public final class ResourceIds {
    /**
     * The constants are listed in ascending order of value, and that order matches the
     * alphabetical order of their names.
     */
    public static final class StringRes {
        /**
         * The abc_ entries, from here through abc_toolbar_collapse_description, take consecutive
         * values, each one greater than the last.
         */
        public static final int abc_action_bar_home_description = 2131427380;
        public static final int abc_action_bar_home_description_format = 2131427381;
        public static final int abc_action_bar_home_subtitle_description_format = 2131427382;
        public static final int abc_action_bar_up_description = 2131427383;
        public static final int abc_action_menu_overflow_description = 2131427384;
        public static final int abc_action_mode_done = 2131427385;
        public static final int abc_activity_chooser_view_see_all = 2131427386;
        public static final int abc_activitychooserview_choose_application = 2131427387;
        public static final int abc_capital_off = 2131427388;
        public static final int abc_capital_on = 2131427389;
        public static final int abc_font_family_body_1_material = 2131427390;
        public static final int abc_font_family_body_2_material = 2131427391;
        public static final int abc_font_family_button_material = 2131427392;
        public static final int abc_font_family_caption_material = 2131427393;
        public static final int abc_font_family_display_1_material = 2131427394;
        public static final int abc_font_family_display_2_material = 2131427395;
        public static final int abc_font_family_display_3_material = 2131427396;
        public static final int abc_font_family_display_4_material = 2131427397;
        public static final int abc_font_family_headline_material = 2131427398;
        public static final int abc_font_family_menu_material = 2131427399;
        public static final int abc_font_family_subhead_material = 2131427400;
        public static final int abc_font_family_title_material = 2131427401;
        public static final int abc_search_hint = 2131427402;
        public static final int abc_searchview_description_clear = 2131427403;
        public static final int abc_searchview_description_query = 2131427404;
        public static final int abc_searchview_description_search = 2131427405;
        public static final int abc_searchview_description_submit = 2131427406;
        public static final int abc_searchview_description_voice = 2131427407;
        public static final int abc_shareactionprovider_share_with = 2131427408;
        public static final int abc_shareactionprovider_share_with_application = 2131427409;
        public static final int abc_toolbar_collapse_description = 2131427410;
        /**
         * The values skip here instead of continuing the abc_ run. Similar gaps come before the
         * common_, fcm_, gamehelper_, license_failed, permission_, retry_, s1, search_,
         * sign_in_failed, status_bar_ and unknown_error entries, so a value cannot be inferred
         * from its neighbour.
         */
        public static final int app_misconfigured = 2131427428;
        /**
         * The common_ entries run consecutively from here through common_signin_button_text_long,
         * seventeen values in a row.
         */
        public static final int common_google_play_services_enable_button = 2131427443;
        public static final int common_google_play_services_enable_text = 2131427444;
        public static final int common_google_play_services_enable_title = 2131427445;
        public static final int common_google_play_services_install_button = 2131427446;
        public static final int common_google_play_services_install_text = 2131427447;
        public static final int common_google_play_services_install_title = 2131427448;
        public static final int common_google_play_services_notification_ticker = 2131427449;
        public static final int common_google_play_services_unknown_issue = 2131427450;
        public static final int common_google_play_services_unsupported_text = 2131427451;
        public static final int common_google_play_services_update_button = 2131427452;
        public static final int common_google_play_services_update_text = 2131427453;
        public static final int common_google_play_services_update_title = 2131427454;
        public static final int common_google_play_services_updating_text = 2131427455;
        public static final int common_google_play_services_wear_update_text = 2131427456;
        public static final int common_open_on_phone = 2131427457;
        public static final int common_signin_button_text = 2131427458;
        public static final int common_signin_button_text_long = 2131427459;
        public static final int fcm_fallback_notification_channel_label = 2131427474;
        /**
         * The four gamehelper_ entries are consecutive, and their names match app_misconfigured,
         * license_failed, sign_in_failed and unknown_error, which appear elsewhere without the
         * prefix and with different values.
         */
        public static final int gamehelper_app_misconfigured = 2131427478;
        public static final int gamehelper_license_failed = 2131427479;
        public static final int gamehelper_sign_in_failed = 2131427480;
        public static final int gamehelper_unknown_error = 2131427481;
        public static final int license_failed = 2131427508;
        /**
         * permission_close and permission_setting are the only other pair here with adjacent
         * values.
         */
        public static final int permission_close = 2131427521;
        public static final int permission_setting = 2131427522;
        public static final int retry_permission = 2131427539;
        /**
         * s1 through s7 take seven consecutive values.
         */
        public static final int s1 = 2131427545;
        public static final int s2 = 2131427546;
        public static final int s3 = 2131427547;
        public static final int s4 = 2131427548;
        public static final int s5 = 2131427549;
        public static final int s6 = 2131427550;
        public static final int s7 = 2131427551;
        public static final int search_menu_title = 2131427553;
        public static final int sign_in_failed = 2131427561;
        public static final int status_bar_notification_info_overflow = 2131427565;
        public static final int unknown_error = 2131427570;
    }
}
