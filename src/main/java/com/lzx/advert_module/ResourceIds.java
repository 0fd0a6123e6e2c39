/*
 * Holds integer view ids, grouped in the nested ViewIds class. AdClientManager passes five of them
 * to findViewById when it binds a native ad layout: tv_native_ad_title, tv_native_ad_desc,
 * img_native_dislike, iv_native_image and btn_native_creative. Those five get their values in a
 * static initializer, and every other field gets its value at the declaration. Values rise with
 * the field names in alphabetical order, and the tt_ block runs in steps of one, so an entry
 * placed out of order shows up when the numbers are compared.
 */
package com.lzx.advert_module;

/**
 * Final, so it cannot be subclassed. It has no fields of its own and serves only as the outer name
 * for ViewIds.
 */
public final class ResourceIds {
    /**
     * Static nested class, so callers read each field as ResourceIds.ViewIds.name without creating
     * any instance.
     */
    public static final class ViewIds {
        /**
         * Under Java rules, a static final field with a constant initializer like this one is a
         * constant variable. Each class that reads it gets the number copied in at compile time,
         * so changing a value here also means recompiling those readers. These fields can also
         * serve as switch case labels.
         */
        public static final int action0 = 2131296292;
        public static final int action_container = 2131296300;
        public static final int action_divider = 2131296302;
        public static final int action_image = 2131296303;
        public static final int action_text = 2131296309;
        public static final int actions = 2131296311;
        /**
         * The appdownloader_ entries take the eleven values 2131296331 to 2131296341, in the same
         * alphabetical order as their names.
         */
        public static final int appdownloader_action = 2131296331;
        public static final int appdownloader_desc = 2131296332;
        public static final int appdownloader_download_progress = 2131296333;
        public static final int appdownloader_download_size = 2131296334;
        public static final int appdownloader_download_status = 2131296335;
        public static final int appdownloader_download_success = 2131296336;
        public static final int appdownloader_download_success_size = 2131296337;
        public static final int appdownloader_download_success_status = 2131296338;
        public static final int appdownloader_download_text = 2131296339;
        public static final int appdownloader_icon = 2131296340;
        public static final int appdownloader_root = 2131296341;
        public static final int async = 2131296384;
        public static final int blocking = 2131296395;
        public static final int bottom = 2131296396;
        /**
         * Blank final: it has no value here, and the compiler requires the static block below to
         * assign it exactly once. It is not a constant variable, so readers such as
         * AdClientManager load its value at run time instead of copying the number in. It also
         * cannot be used as a switch case label.
         */
        public static final int btn_native_creative;
        public static final int cancel_action = 2131296427;
        public static final int chronometer = 2131296438;
        public static final int end = 2131296488;
        public static final int end_padder = 2131296489;
        public static final int forever = 2131296593;
        public static final int icon = 2131296665;
        public static final int icon_group = 2131296666;
        /**
         * Same blank-final pattern. AdClientManager passes the view found with this id to
         * registerViewForInteraction as the dislike view, and it also gives that view the click
         * listener that opens the dislike dialog.
         */
        public static final int img_native_dislike;
        public static final int info = 2131296713;
        public static final int italic = 2131296725;
        /**
         * Blank final. AdClientManager hands the view found with this id to
         * OnBindAdDataListener.onImageLoad, but only when the ad's first image is valid.
         */
        public static final int iv_native_image;
        public static final int left = 2131296821;
        /**
         * line1 and line3 hold the adjacent values 2131296824 and 2131296825; no line2 field is
         * declared.
         */
        public static final int line1 = 2131296824;
        public static final int line3 = 2131296825;
        public static final int media_actions = 2131296865;
        public static final int none = 2131296875;
        public static final int normal = 2131296876;
        public static final int notification_background = 2131296877;
        public static final int notification_main_column = 2131296878;
        public static final int notification_main_column_container = 2131296879;
        public static final int right = 2131296954;
        public static final int right_icon = 2131296955;
        public static final int right_side = 2131296956;
        public static final int start = 2131297058;
        public static final int status_bar_latest_event_content = 2131297059;
        public static final int tag_transition_group = 2131297070;
        public static final int text = 2131297078;
        public static final int text2 = 2131297079;
        public static final int time = 2131297085;
        public static final int title = 2131297086;
        public static final int top = 2131297092;
        public static final int top_layout = 2131297094;
        /**
         * The tt_ entries from here through tt_video_traffic_tip_tv take the consecutive values
         * 2131297105 to 2131297211, one per field, ordered by name.
         */
        public static final int tt_battery_time_layout = 2131297105;
        public static final int tt_browser_download_btn = 2131297106;
        public static final int tt_browser_download_btn_stub = 2131297107;
        public static final int tt_browser_progress = 2131297108;
        public static final int tt_browser_titlebar_dark_view_stub = 2131297109;
        public static final int tt_browser_titlebar_view_stub = 2131297110;
        public static final int tt_browser_webview = 2131297111;
        public static final int tt_browser_webview_loading = 2131297112;
        public static final int tt_click_lower_non_content_layout = 2131297113;
        public static final int tt_click_upper_non_content_layout = 2131297114;
        public static final int tt_column_line = 2131297115;
        public static final int tt_comment_backup = 2131297116;
        public static final int tt_comment_vertical = 2131297117;
        public static final int tt_dislike_header_back = 2131297118;
        public static final int tt_dislike_header_tv = 2131297119;
        public static final int tt_dislike_title_content = 2131297120;
        public static final int tt_filer_words_lv = 2131297121;
        public static final int tt_filer_words_lv_second = 2131297122;
        public static final int tt_image = 2131297123;
        public static final int tt_insert_ad_img = 2131297124;
        public static final int tt_insert_ad_logo = 2131297125;
        public static final int tt_insert_ad_text = 2131297126;
        public static final int tt_insert_dislike_icon_img = 2131297127;
        public static final int tt_insert_express_ad_fl = 2131297128;
        public static final int tt_insert_express_dislike_icon_img = 2131297129;
        public static final int tt_item_arrow = 2131297130;
        public static final int tt_item_tv = 2131297131;
        public static final int tt_message = 2131297132;
        public static final int tt_native_video_container = 2131297133;
        public static final int tt_native_video_frame = 2131297134;
        public static final int tt_native_video_img_cover = 2131297135;
        public static final int tt_native_video_img_cover_viewStub = 2131297136;
        public static final int tt_native_video_img_id = 2131297137;
        public static final int tt_native_video_layout = 2131297138;
        public static final int tt_native_video_play = 2131297139;
        public static final int tt_native_video_titlebar = 2131297140;
        public static final int tt_negtive = 2131297141;
        public static final int tt_playable_ad_close = 2131297142;
        public static final int tt_playable_ad_close_layout = 2131297143;
        public static final int tt_positive = 2131297144;
        public static final int tt_rb_score = 2131297145;
        public static final int tt_rb_score_backup = 2131297146;
        public static final int tt_reward_ad_appname = 2131297147;
        public static final int tt_reward_ad_appname_backup = 2131297148;
        public static final int tt_reward_ad_countdown = 2131297149;
        public static final int tt_reward_ad_download = 2131297150;
        public static final int tt_reward_ad_download_backup = 2131297151;
        public static final int tt_reward_ad_download_layout = 2131297152;
        public static final int tt_reward_ad_icon = 2131297153;
        public static final int tt_reward_ad_icon_backup = 2131297154;
        public static final int tt_reward_browser_webview = 2131297155;
        public static final int tt_reward_full_endcard_backup = 2131297156;
        public static final int tt_reward_root = 2131297157;
        public static final int tt_rl_download = 2131297158;
        public static final int tt_root_view = 2131297159;
        public static final int tt_splash_ad_gif = 2131297160;
        public static final int tt_splash_ad_logo = 2131297161;
        public static final int tt_splash_skip_btn = 2131297162;
        public static final int tt_splash_video_ad_mute = 2131297163;
        public static final int tt_splash_video_container = 2131297164;
        public static final int tt_title = 2131297165;
        public static final int tt_titlebar_back = 2131297166;
        public static final int tt_titlebar_close = 2131297167;
        public static final int tt_titlebar_title = 2131297168;
        public static final int tt_video_ad_bottom_layout = 2131297169;
        public static final int tt_video_ad_button = 2131297170;
        public static final int tt_video_ad_button_draw = 2131297171;
        public static final int tt_video_ad_close = 2131297172;
        public static final int tt_video_ad_close_layout = 2131297173;
        public static final int tt_video_ad_cover = 2131297174;
        public static final int tt_video_ad_cover_center_layout = 2131297175;
        public static final int tt_video_ad_cover_center_layout_draw = 2131297176;
        public static final int tt_video_ad_covers = 2131297177;
        public static final int tt_video_ad_finish_cover_image = 2131297178;
        public static final int tt_video_ad_full_screen = 2131297179;
        public static final int tt_video_ad_logo_image = 2131297180;
        public static final int tt_video_ad_mute = 2131297181;
        public static final int tt_video_ad_name = 2131297182;
        public static final int tt_video_ad_replay = 2131297183;
        public static final int tt_video_back = 2131297184;
        public static final int tt_video_btn_ad_image_tv = 2131297185;
        public static final int tt_video_close = 2131297186;
        public static final int tt_video_current_time = 2131297187;
        public static final int tt_video_draw_layout_viewStub = 2131297188;
        public static final int tt_video_fullscreen_back = 2131297189;
        public static final int tt_video_loading_cover_image = 2131297190;
        public static final int tt_video_loading_progress = 2131297191;
        public static final int tt_video_loading_retry = 2131297192;
        public static final int tt_video_loading_retry_layout = 2131297193;
        public static final int tt_video_play = 2131297194;
        public static final int tt_video_progress = 2131297195;
        public static final int tt_video_retry = 2131297196;
        public static final int tt_video_retry_des = 2131297197;
        public static final int tt_video_reward_bar = 2131297198;
        public static final int tt_video_reward_container = 2131297199;
        public static final int tt_video_seekbar = 2131297200;
        public static final int tt_video_skip_ad_btn = 2131297201;
        public static final int tt_video_time_left_time = 2131297202;
        public static final int tt_video_time_play = 2131297203;
        public static final int tt_video_title = 2131297204;
        public static final int tt_video_top_layout = 2131297205;
        public static final int tt_video_top_title = 2131297206;
        public static final int tt_video_traffic_continue_play_btn = 2131297207;
        public static final int tt_video_traffic_continue_play_tv = 2131297208;
        public static final int tt_video_traffic_tip_layout = 2131297209;
        public static final int tt_video_traffic_tip_layout_viewStub = 2131297210;
        public static final int tt_video_traffic_tip_tv = 2131297211;
        /**
         * Also blank finals. AdClientManager writes the ad's description and title into the
         * TextViews found with these two ids.
         */
        public static final int tv_native_ad_desc;
        public static final int tv_native_ad_title;
        /**
         * Still initialized inline, and its value 2131297402 comes after the two blank finals just
         * above it, matching the name order.
         */
        public static final int tv_source_desc_layout = 2131297402;

        static {
            // Runs once when ViewIds is initialized, before any outside code can read its static
            // fields. Each of the five blank finals must be assigned here exactly once, or
            // compilation fails. Their values keep the same name order as the rest; for example,
            // 2131296417 falls between bottom and cancel_action.
            btn_native_creative = 2131296417;
            img_native_dislike = 2131296711;
            iv_native_image = 2131296804;
            tv_native_ad_desc = 2131297379;
            tv_native_ad_title = 2131297380;
        }

        /**
         * Private and empty, so no code outside ViewIds can create an instance; the class is used
         * only through its static fields.
         */
        private ViewIds() {
        }
    }
}
