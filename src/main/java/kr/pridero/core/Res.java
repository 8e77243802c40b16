/*
 * Holds int constants grouped in the nested StringIds class. Callers refer to them by name instead
 * of writing the numbers.
 */
package kr.pridero.core;

public final class Res {
    /**
     * Fields with a literal initializer are compile-time constants, so their values are copied
     * into calling code when it compiles. The three blank finals are not constants: reading one
     * runs this class's static initializer first.
     */
    public static final class StringIds {




        static {
            permission_close = 2131427521;
            permission_setting = 2131427522;
            retry_permission = 2131427539;
        }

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
         * Declared without a value, so the static block above is the only place this can be set,
         * and it cannot change afterwards.
         */
        public static final int permission_close;
        public static final int permission_setting;
        public static final int search_menu_title = 2131427553;
        public static final int status_bar_notification_info_overflow = 2131427565;
        public static final int retry_permission;
    }
}
