/*
 * Defines integer identifiers, grouped by the nested classes drawable, id, layout and string, so
 * other code can name each value by a field instead of a literal. Most fields are compile-time
 * constants whose value sits on the declaration line. Some fields in each group are blank finals
 * that get their value in that group's static initializer. The two kinds reach callers
 * differently: constants are copied into the code that uses them, while blank finals are read from
 * the nested class at run time, which also starts that class's initialization. There are no
 * methods and no mutable state, and every field is assigned exactly once.
 */
package com.quaroren.design.ui;

/**
 * Holds only static nested classes, so callers reach a value as R2.group.name, for example
 * R2.id.tvTitle, without creating an instance; a name can repeat across groups because each nested
 * class is its own namespace.
 */
public final class R2 {

    /**
     * Values in this group run from 2130837504 to 2130837946. They do not rise steadily down the
     * list, so the position of a field here tells nothing about its value relative to its
     * neighbours.
     */
    public static final class drawable {
        /**
         * A static final int with a constant initializer is a constant variable, so javac copies
         * 2130837504 straight into every class that reads it. If this value changes, each caller
         * must be recompiled, or it keeps the old number. Such fields can serve as switch case
         * labels and annotation values.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
        public static final int abc_btn_borderless_material = 2130837505;
        public static final int abc_btn_check_material = 2130837506;
        public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;
        public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;
        public static final int abc_btn_default_mtrl_shape = 2130837509;
        public static final int abc_btn_radio_material = 2130837510;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;
        public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
        public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
        public static final int abc_cab_background_internal_bg = 2130837517;
        public static final int abc_cab_background_top_material = 2130837518;
        public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
        public static final int abc_dialog_material_background_dark = 2130837520;
        public static final int abc_dialog_material_background_light = 2130837521;
        public static final int abc_edit_text_material = 2130837522;
        public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
        public static final int abc_ic_clear_mtrl_alpha = 2130837524;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
        public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
        public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;
        public static final int abc_ic_search_api_mtrl_alpha = 2130837533;
        public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
        public static final int abc_item_background_holo_dark = 2130837535;
        public static final int abc_item_background_holo_light = 2130837536;
        public static final int abc_list_divider_mtrl_alpha = 2130837537;
        public static final int abc_list_focused_holo = 2130837538;
        public static final int abc_list_longpressed_holo = 2130837539;
        public static final int abc_list_pressed_holo_dark = 2130837540;
        public static final int abc_list_pressed_holo_light = 2130837541;
        public static final int abc_list_selector_background_transition_holo_dark = 2130837542;
        public static final int abc_list_selector_background_transition_holo_light = 2130837543;
        public static final int abc_list_selector_disabled_holo_dark = 2130837544;
        public static final int abc_list_selector_disabled_holo_light = 2130837545;
        public static final int abc_list_selector_holo_dark = 2130837546;
        public static final int abc_list_selector_holo_light = 2130837547;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
        public static final int abc_popup_background_mtrl_mult = 2130837549;
        public static final int abc_ratingbar_full_material = 2130837550;
        public static final int abc_spinner_mtrl_am_alpha = 2130837551;
        public static final int abc_spinner_textfield_background_material = 2130837552;
        public static final int abc_switch_thumb_material = 2130837553;
        public static final int abc_switch_track_mtrl_alpha = 2130837554;
        public static final int abc_tab_indicator_material = 2130837555;
        public static final int abc_tab_indicator_mtrl_alpha = 2130837556;
        public static final int abc_text_cursor_mtrl_alpha = 2130837557;
        public static final int abc_textfield_activated_mtrl_alpha = 2130837558;
        public static final int abc_textfield_default_mtrl_alpha = 2130837559;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;
        public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;
        public static final int abc_textfield_search_material = 2130837562;
        /**
         * Between abc_textfield_search_material (2130837562) and an_click_effect (2130837564) the
         * value 2130837563 is skipped, so adjacent fields are not always one apart and code must
         * not step from one field to the next by adding 1.
         */
        public static final int an_click_effect = 2130837564;

        public static final int bg_default_selector = 2130837571;
        public static final int bg_oval_primary = 2130837574;
        public static final int bg_oval_primary_disable = 2130837575;
        public static final int bg_oval_primary_normal = 2130837576;
        public static final int bg_oval_primary_press = 2130837577;
        public static final int bg_round_black = 2130837580;
        public static final int bg_round_progress = 2130837582;
        public static final int bg_round_white = 2130837584;
        public static final int bg_round_yellow = 2130837585;
        /**
         * btn_corners_5_tone_main1 is 2130837602 and btn_default is 2130837603. The btn_default
         * family then runs 2130837603 to 2130837606 in the order base, disable, normal, press, and
         * the later btn_ families keep that same order.
         */
        public static final int btn_corners_5_tone_main1 = 2130837602;
        public static final int btn_default = 2130837603;
        public static final int btn_default_disable = 2130837604;
        public static final int btn_default_normal = 2130837605;
        public static final int btn_default_press = 2130837606;

        public static final int btn_green = 2130837608;
        public static final int btn_green_disable = 2130837609;
        public static final int btn_green_normal = 2130837610;
        public static final int btn_green_press = 2130837611;
        public static final int btn_plain_default = 2130837619;
        public static final int btn_plain_default_disable = 2130837620;
        public static final int btn_plain_default_normal = 2130837621;
        public static final int btn_plain_default_press = 2130837622;
        public static final int btn_plain_green = 2130837623;
        public static final int btn_plain_green_disable = 2130837624;
        public static final int btn_plain_green_normal = 2130837625;
        public static final int btn_plain_green_press = 2130837626;
        public static final int btn_plain_primary = 2130837627;
        public static final int btn_plain_primary_disable = 2130837628;
        public static final int btn_plain_primary_normal = 2130837629;
        public static final int btn_plain_primary_press = 2130837630;
        public static final int btn_plain_white = 2130837631;
        public static final int btn_plain_white_disable = 2130837632;
        public static final int btn_plain_white_normal = 2130837633;
        public static final int btn_plain_white_press = 2130837634;
        public static final int btn_primary = 2130837635;
        public static final int btn_primary_disable = 2130837636;
        public static final int btn_primary_normal = 2130837637;
        public static final int btn_primary_press = 2130837638;
        public static final int btn_primary_rectangle = 2130837639;
        public static final int btn_primary_rectangle_disable = 2130837640;
        public static final int btn_primary_rectangle_normal = 2130837641;
        public static final int btn_primary_rectangle_press = 2130837642;
        public static final int btn_round_plain_default = 2130837647;
        public static final int btn_round_plain_default_disable = 2130837648;
        public static final int btn_round_plain_default_normal = 2130837649;
        public static final int btn_round_plain_default_press = 2130837650;
        public static final int btn_round_primary = 2130837654;
        public static final int btn_round_primary_disable = 2130837655;
        public static final int btn_round_primary_normal = 2130837656;
        public static final int btn_round_primary_press = 2130837657;

        public static final int btn_sure = 2130837668;
        public static final int btn_sure_default_shape = 2130837669;
        public static final int btn_un_01 = 2130837673;
        public static final int btn_warn = 2130837674;
        public static final int btn_warn_disable = 2130837675;
        public static final int btn_warn_normal = 2130837676;
        public static final int btn_warn_press = 2130837677;
        public static final int btn_white_rectangle = 2130837678;
        public static final int btn_white_rectangle_disable = 2130837679;
        public static final int btn_white_rectangle_normal = 2130837680;
        public static final int btn_white_rectangle_press = 2130837681;
        /**
         * The cb_primary entries come in triples of base, checked and normal. For the blue, red
         * and white variants these are consecutive, for example 2130837703, 2130837704 and
         * 2130837705 for blue. The plain cb_primary base (2130837702) is separated from its
         * checked (2130837706) and normal (2130837707) values.
         */
        public static final int cb_primary = 2130837702;
        public static final int cb_primary_blue = 2130837703;
        public static final int cb_primary_blue_checked = 2130837704;
        public static final int cb_primary_blue_normal = 2130837705;
        public static final int cb_primary_checked = 2130837706;
        public static final int cb_primary_normal = 2130837707;
        public static final int cb_primary_red = 2130837708;
        public static final int cb_primary_red_checked = 2130837709;
        public static final int cb_primary_red_normal = 2130837710;
        public static final int cb_primary_white = 2130837711;
        public static final int cb_primary_white_checked = 2130837712;
        public static final int cb_primary_white_normal = 2130837713;
        public static final int cell_default = 2130837714;
        public static final int cell_default_disable = 2130837715;
        public static final int cell_default_normal = 2130837716;
        public static final int cell_default_press = 2130837717;
        public static final int circle_fork = 2130837728;
        public static final int circle_tick = 2130837730;
        /**
         * A blank final with no initializer, so it is not a constant variable and cannot be a
         * switch case label or an annotation value. Its value, 2130837805, is set in the static
         * block below. Each read goes through the field at run time and first makes sure this
         * nested class is initialized.
         */
        public static final int mr_bg;
        public static final int credcam_select_pic_list_icon = 2130837744;
        public static final int credcam_select_pic_sure = 2130837745;
        public static final int default_ptr_flip = 2130837746;
        public static final int default_ptr_rotate = 2130837747;
        public static final int fab_background = 2130837766;
        public static final int gray_right_arrow = 2130837772;
        public static final int ibtn_default = 2130837779;
        public static final int ibtn_default_disable = 2130837780;
        public static final int ibtn_default_normal = 2130837781;
        public static final int ibtn_default_press = 2130837782;
        public static final int icon_jt = 2130837786;
        public static final int indicator_arrow = 2130837788;
        public static final int indicator_bg_bottom = 2130837789;
        public static final int indicator_bg_top = 2130837790;
        /**
         * loading_01 through loading_06 are consecutive, 2130837796 to 2130837801, so loading_01 +
         * 5 equals loading_06. The next listed value, mr at 2130837804, shows the run does not
         * continue past loading_06.
         */
        public static final int loading_01 = 2130837796;
        public static final int loading_02 = 2130837797;
        public static final int loading_03 = 2130837798;
        public static final int loading_04 = 2130837799;
        public static final int loading_05 = 2130837800;
        public static final int loading_06 = 2130837801;
        public static final int mr = 2130837804;
        public static final int net_err_icon = 2130837813;
        /**
         * At 2130837946 this is the largest value in the group, yet it is listed before
         * shape_corners_10_white (2130837860). Order of declaration in Java carries no meaning for
         * lookup by name.
         */
        public static final int notification_template_icon_bg = 2130837946;
        public static final int shape_corners_10_white = 2130837860;
        public static final int shape_corners_5_black20 = 2130837861;
        public static final int shape_corners_5_tone_main1 = 2130837862;
        public static final int shape_corners_6_64000000 = 2130837863;
        public static final int snackbar_background = 2130837877;
        public static final int tvbtn_default = 2130837888;
        public static final int tvbtn_default_disable = 2130837889;
        public static final int tvbtn_default_normal = 2130837890;
        public static final int tvbtn_default_press = 2130837891;
        public static final int white_left_arrow = 2130837921;
        public static final int yjfk_04 = 2130837924;
        public static final int yjfk_icn_01 = 2130837925;
        public static final int yjfk_icn_02 = 2130837926;

        static {
            // Java's definite-assignment rules require this blank final to be assigned exactly
            // once before the static block ends. Removing this line, or assigning mr_bg a second
            // time, is a compile error. It runs once, when R2.drawable is first initialized.
            mr_bg = 2130837805;
        }
    }

    /**
     * Field names here are case-sensitive, so pairs such as BottomLeft/bottomleft, topLeft/topleft
     * and scrollView/scrollview are distinct fields with different values. Values in the group run
     * from 2131623936 to 2131624977.
     */
    public static final class id {
        /**
         * BottomLeft (2131624016) differs from bottomleft (2131623995) further down. Swapping one
         * name for the other compiles without complaint but yields a different number.
         */
        public static final int BottomLeft = 2131624015;
        public static final int BottomRight = 2131624016;
        public static final int ab_content = 2131624128;
        public static final int ab_fl_sys_msg = 2131624127;
        public static final int ab_navigator = 2131624126;
        public static final int action0 = 2131624820;
        public static final int action_bar = 2131624087;
        /**
         * action_bar_activity_content at 2131623936 is the lowest value in this group; the group's
         * values are not sorted in declaration order.
         */
        public static final int action_bar_activity_content = 2131623936;
        public static final int action_bar_container = 2131624086;
        public static final int action_bar_root = 2131624082;
        public static final int action_bar_spinner = 2131623937;
        public static final int action_bar_subtitle = 2131624059;
        public static final int action_bar_title = 2131624058;
        public static final int action_context_bar = 2131624088;
        public static final int action_divider = 2131624824;
        public static final int action_menu_divider = 2131623938;
        public static final int action_menu_presenter = 2131623939;
        public static final int action_mode_bar = 2131624084;
        public static final int action_mode_bar_stub = 2131624083;
        public static final int action_mode_close_button = 2131624060;
        public static final int activity_chooser_view_content = 2131624061;
        public static final int agx_fl_gv = 2131624236;
        public static final int alertTitle = 2131624071;
        public static final int alignBounds = 2131623967;
        public static final int alignMargins = 2131623968;
        public static final int always = 2131624024;
        public static final int alwaysScroll = 2131623977;
        public static final int alx_vs_lv = 2131624265;
        /**
         * Blank final whose value, 2131624381, comes from the static block at the end of this
         * class. Unlike the constants around it, code that uses it reads the current value of this
         * field rather than a copied literal.
         */
        public static final int ap_gv_piclist;
        public static final int beginning = 2131624022;
        public static final int both = 2131624029;
        public static final int bottom = 2131623969;
        public static final int bottomLine = 2131624742;
        public static final int bottomleft = 2131623994;
        public static final int bottomright = 2131623995;
        /**
         * btnBannerBack and btn_select_pic_ok are blank finals assigned 2131624183 and 2131624380
         * in the static block, so neither can be used as a case label in a switch.
         */
        public static final int btnBannerBack;
        public static final int btn_select_pic_ok;
        public static final int buttonPanel = 2131624077;
        public static final int cancel_action = 2131624821;
        public static final int center = 2131623989;
        public static final int centerCrop = 2131624042;
        public static final int centerInside = 2131624043;
        public static final int center_horizontal = 2131624006;
        public static final int center_vertical = 2131624007;
        public static final int checkbox = 2131624079;
        public static final int chronometer = 2131624827;
        public static final int clip_horizontal = 2131624008;
        public static final int clip_vertical = 2131624009;
        public static final int collapseActionView = 2131624025;
        /**
         * Blank final set to 2131624375 in the static block. Reading it, unlike reading a constant
         * such as contentPanel, causes R2.id to be initialized first.
         */
        public static final int content;
        public static final int contentPanel = 2131624072;
        public static final int credcam_weixin_author_parentview = 2131624524;
        /**
         * These three fields are blank finals. Their values are assigned in the static block:
         * ctb_btn_back 2131624518, ctb_title_label 2131624519 and ctb_btn_func 2131624520, so they
         * are consecutive in a different order from their declarations.
         */
        public static final int ctb_btn_back;
        public static final int ctb_btn_func;
        public static final int ctb_title_label;
        public static final int custom = 2131624076;
        public static final int customPanel = 2131624075;
        public static final int decor_content_parent = 2131624085;
        public static final int default_activity_button = 2131624064;
        public static final int dialog = 2131624037;
        public static final int disableHome = 2131623982;
        public static final int disabled = 2131623978;
        public static final int dpsc_btn_password_showhide = 2131623944;
        public static final int dpsc_et_password = 2131623945;
        public static final int dropdown = 2131624038;
        public static final int dxa_btn = 2131624574;
        public static final int dxa_tv_content = 2131624573;
        public static final int dxa_tv_title = 2131624572;
        public static final int dxbp_tv_msg = 2131624576;
        public static final int dxc_btn_left = 2131624580;
        public static final int dxc_btn_right = 2131624581;
        public static final int dxc_tv_content = 2131624579;
        public static final int dxc_tv_title = 2131624578;
        public static final int dxcp_tv_msg = 2131624577;
        public static final int dxhbp_tv_msg = 2131624582;
        public static final int dxw_tv_net_err = 2131624591;
        public static final int dxw_wv = 2131624590;
        public static final int edit_query = 2131624089;
        public static final int edxbd_btn = 2131624600;
        public static final int edxbd_tv = 2131624599;
        public static final int el_vs_empty_data = 2131624607;
        public static final int el_vs_net_err = 2131624608;
        public static final int empty = 2131623946;
        public static final int end = 2131624010;

        public static final int end_padder = 2131624832;
        public static final int enexbd_btn_refresh = 2131624606;
        public static final int enexbd_iv = 2131624603;
        public static final int enexbd_tv_content = 2131624605;
        public static final int enexbd_tv_title = 2131624604;
        public static final int enterAlways = 2131623990;
        public static final int enterAlwaysCollapsed = 2131623991;
        public static final int exitUntilCollapsed = 2131623992;
        public static final int expand_activities_button = 2131624062;
        public static final int expanded_menu = 2131624078;
        public static final int fb_content = 2131624624;
        public static final int fb_fl_sys_msg = 2131624623;
        public static final int fb_navigator = 2131624622;
        public static final int fgx_vs_gv = 2131624625;
        public static final int fill = 2131624011;
        public static final int fill_horizontal = 2131624012;
        public static final int fill_vertical = 2131624013;
        public static final int fitCenter = 2131624044;
        public static final int fitEnd = 2131624045;
        public static final int fitStart = 2131624046;
        public static final int fitXY = 2131624047;
        public static final int fixed = 2131624039;
        public static final int fl_inner = 2131624866;
        public static final int flip = 2131624035;
        public static final int flx_vs_lv = 2131624639;
        public static final int gridview = 2131623947;
        public static final int gv = 2131623948;
        public static final int home = 2131623949;
        public static final int homeAsUp = 2131623983;
        public static final int horizontal = 2131624020;

        /**
         * iamge_icon, iamge_name and image_view are blank finals assigned 2131624376, 2131624377
         * and 2131624378 in the static block.
         */
        public static final int iamge_icon;
        public static final int iamge_name;
        public static final int icon = 2131624066;
        public static final int ifRoom = 2131624026;
        public static final int image = 2131624063;
        public static final int image_view;
        public static final int info = 2131624831;
        public static final int ivIcon = 2131624743;
        public static final int ivRightImage = 2131624741;
        public static final int land = 2131624049;
        public static final int landscape = 2131624050;
        public static final int left = 2131623970;
        public static final int line1 = 2131624825;
        public static final int line3 = 2131624829;
        public static final int listMode = 2131623980;
        public static final int list_item = 2131624065;
        public static final int lv = 2131623950;
        public static final int main_container = 2131624373;
        public static final int manualOnly = 2131624030;
        public static final int matrix = 2131624048;
        public static final int media_actions = 2131624823;
        public static final int middle = 2131624023;
        public static final int mini = 2131624019;
        public static final int multiply = 2131624053;
        public static final int never = 2131624027;
        public static final int none = 2131623984;
        public static final int normal = 2131623979;
        /**
         * The nvg_ fields run consecutively from 2131623951 (nvg_left_btn) to 2131623957
         * (nvg_title), in the same order as they are declared.
         */
        public static final int nvg_left_btn = 2131623951;
        public static final int nvg_left_ibtn = 2131623952;
        public static final int nvg_left_tv = 2131623953;
        public static final int nvg_right_btn = 2131623954;
        public static final int nvg_right_ibtn = 2131623955;
        public static final int nvg_right_tv = 2131623956;
        public static final int nvg_title = 2131623957;
        public static final int o_gifview = 2131624402;
        public static final int parallax = 2131624004;
        public static final int parentPanel = 2131624068;
        public static final int pin = 2131624005;
        public static final int port = 2131624051;
        public static final int portrait = 2131624052;
        public static final int progressBar2 = 2131624575;
        public static final int progress_circular = 2131623958;
        public static final int progress_horizontal = 2131623959;
        /**
         * Blank final, assigned 2131624382 in the static block; the pull_to_refresh fields that
         * follow are ordinary constants.
         */
        public static final int progressbar;
        public static final int pullDownFromTop = 2131624031;
        public static final int pullFromEnd = 2131624032;
        public static final int pullFromStart = 2131624033;
        public static final int pullUpFromBottom = 2131624034;
        /**
         * Here the value order differs from the listing: pull_to_refresh_text is 2131624869 and
         * pull_to_refresh_sub_text is 2131624870, although sub_text is declared first.
         */
        public static final int pull_to_refresh_image = 2131624867;
        public static final int pull_to_refresh_progress = 2131624868;
        public static final int pull_to_refresh_sub_text = 2131624870;
        public static final int pull_to_refresh_text = 2131624869;
        public static final int radio = 2131624081;
        public static final int right = 2131623971;
        public static final int rlContainer = 2131624738;
        public static final int rotate = 2131624036;
        public static final int screen = 2131624054;
        public static final int scroll = 2131623993;
        public static final int scrollView = 2131624073;
        public static final int scrollable = 2131624040;
        public static final int scrollview = 2131623962;
        public static final int search_badge = 2131624091;
        public static final int search_bar = 2131624090;
        public static final int search_button = 2131624092;
        public static final int search_close_btn = 2131624097;
        public static final int search_edit_frame = 2131624093;
        public static final int search_go_btn = 2131624099;
        public static final int search_mag_icon = 2131624094;
        public static final int search_plate = 2131624095;
        public static final int search_src_text = 2131624096;
        public static final int search_voice_btn = 2131624100;
        public static final int select_dialog_listview = 2131624101;
        public static final int shortcut = 2131624080;
        public static final int showCustom = 2131623985;
        public static final int showHome = 2131623986;
        public static final int showTitle = 2131623987;
        public static final int snackbar_action = 2131624782;
        public static final int snackbar_text = 2131624781;
        public static final int split_action_bar = 2131623963;
        public static final int src_atop = 2131624055;
        public static final int src_in = 2131624056;
        public static final int src_over = 2131624057;
        public static final int start = 2131624014;

        public static final int status_bar_latest_event_content = 2131624822;
        public static final int submit_area = 2131624098;
        public static final int tabMode = 2131623981;
        public static final int text = 2131624830;
        public static final int text2 = 2131624828;
        public static final int textSpacerNoButtons = 2131624074;
        public static final int tf_iv = 2131624974;
        public static final int tf_tv = 2131624975;
        public static final int time = 2131624826;
        public static final int title = 2131624067;
        public static final int title_template = 2131624070;
        /**
         * Worked case: a switch on an int may use tvTitle (2131624740) as a case label, but not
         * titlebar, because titlebar is only given 2131624374 in the static block and so is not a
         * constant expression.
         */
        public static final int titlebar;
        public static final int toggle_button;
        public static final int top = 2131623972;
        public static final int topLeft = 2131624017;
        public static final int topLine = 2131624739;
        public static final int topPanel = 2131624069;
        public static final int topRight = 2131624018;
        public static final int topleft = 2131623996;
        public static final int topright = 2131623997;
        public static final int ts_iv = 2131624976;
        public static final int ts_tv = 2131624977;
        public static final int tvSubtitle = 2131624744;
        public static final int tvTitle = 2131624740;
        /**
         * Last blank final in the group, assigned 2131624184 in the static block, right after
         * btnBannerBack's 2131624183.
         */
        public static final int txtTopBannerTitle;
        public static final int up = 2131623964;
        public static final int useLogo = 2131623988;
        public static final int vertical = 2131624021;
        public static final int view_offset_helper = 2131623965;
        public static final int wa_tv_net_err = 2131624366;
        public static final int wa_wv = 2131624365;
        public static final int webview = 2131623966;
        public static final int withText = 2131624028;
        public static final int wrap_content = 2131624041;
        /**
         * This field sits outside the alphabetical run of the other names, but that changes
         * nothing, since callers resolve it by name and the compiler copies its constant value.
         */
        public static final int quaroren_base_navigator_layout = 2131624814;

        static {
            // Assigns all 14 blank finals declared in R2.id. None of these assignments reads
            // another field, so their order inside the block does not affect the result. The block
            // runs once, on first initialization of R2.id, which reading any of these fields
            // triggers and reading a constant does not.
            ap_gv_piclist = 2131624381;
            btnBannerBack = 2131624183;
            btn_select_pic_ok = 2131624380;
            content = 2131624375;
            ctb_btn_back = 2131624518;
            ctb_btn_func = 2131624520;
            ctb_title_label = 2131624519;
            iamge_icon = 2131624376;
            iamge_name = 2131624377;
            image_view = 2131624378;
            progressbar = 2131624382;
            titlebar = 2131624374;
            toggle_button = 2131624379;
            txtTopBannerTitle = 2131624184;
        }
    }

    /**
     * Values in this group run from 2130968576 to 2130968865. The abc_ entries are consecutive
     * from 2130968576 to 2130968600, and after that the listed values leave gaps.
     */
    public static final class layout {
        public static final int abc_action_bar_title_item = 2130968576;
        public static final int abc_action_bar_up_container = 2130968577;
        public static final int abc_action_bar_view_list_nav_layout = 2130968578;
        public static final int abc_action_menu_item_layout = 2130968579;
        public static final int abc_action_menu_layout = 2130968580;
        public static final int abc_action_mode_bar = 2130968581;
        public static final int abc_action_mode_close_item_material = 2130968582;
        public static final int abc_activity_chooser_view = 2130968583;
        public static final int abc_activity_chooser_view_list_item = 2130968584;
        public static final int abc_alert_dialog_material = 2130968585;
        public static final int abc_dialog_title_material = 2130968586;
        public static final int abc_expanded_menu_layout = 2130968587;
        public static final int abc_list_menu_item_checkbox = 2130968588;
        public static final int abc_list_menu_item_icon = 2130968589;
        public static final int abc_list_menu_item_layout = 2130968590;
        public static final int abc_list_menu_item_radio = 2130968591;
        public static final int abc_popup_menu_item_layout = 2130968592;
        public static final int abc_screen_content_include = 2130968593;
        public static final int abc_screen_simple = 2130968594;
        public static final int abc_screen_simple_overlay_action_mode = 2130968595;
        public static final int abc_screen_toolbar = 2130968596;
        public static final int abc_search_dropdown_item_icons_2line = 2130968597;
        public static final int abc_search_view = 2130968598;
        public static final int abc_select_dialog_material = 2130968599;
        public static final int abc_simple_dropdown_hint = 2130968600;

        public static final int activity_base = 2130968604;

        public static final int activity_grid_quaroren = 2130968616;

        public static final int activity_list_quaroren = 2130968621;

        public static final int activity_web_view = 2130968639;

        /**
         * The five album_ fields below are blank finals. The static block gives them consecutive
         * values, 2130968642 through 2130968646, in the order they are declared.
         */
        public static final int album_basic_activity;
        public static final int album_imagelist_item;
        public static final int album_list;
        public static final int album_pic_list_item;
        public static final int album_piclist;
        public static final int asynctask_gifview = 2130968650;
        /**
         * credcam_banner_onlyback and credcam_titlebar_full are blank finals assigned 2130968675
         * and 2130968699 in the static block, so they are read at run time rather than copied into
         * callers.
         */
        public static final int credcam_banner_onlyback;
        public static final int credcam_titlebar_full;
        public static final int design_navigation_item = 2130968708;
        public static final int design_navigation_item_header = 2130968709;
        public static final int design_navigation_item_separator = 2130968710;
        public static final int design_navigation_item_subheader = 2130968711;
        public static final int design_navigation_menu = 2130968712;

        /**
         * The dialog_quaroren_ entries here run 2130968721 to 2130968725 consecutively;
         * dialog_quaroren_webview follows at 2130968727, skipping 2130968726.
         */
        public static final int dialog_quaroren_alert = 2130968721;
        public static final int dialog_quaroren_bar_progress = 2130968722;
        public static final int dialog_quaroren_circle_progress = 2130968723;
        public static final int dialog_quaroren_confirm = 2130968724;
        public static final int dialog_quaroren_horizontal_bar_progress = 2130968725;

        public static final int dialog_quaroren_webview = 2130968727;

        public static final int empty_data_quaroren_base_default = 2130968731;

        public static final int empty_net_err_quaroren_base_default = 2130968733;
        public static final int empty_view = 2130968734;

        public static final int fragment_base = 2130968738;

        public static final int fragment_grid_quaroren = 2130968743;
        public static final int fragment_list_quaroren = 2130968744;
        /**
         * This image field is separate from R2.id.image. The same name in two nested classes gives
         * R2.layout.image 2130968767 and R2.id.image 2131624063, so the group prefix decides which
         * number a caller gets.
         */
        public static final int image = 2130968767;

        public static final int item_cell_view_basic = 2130968770;
        public static final int item_cell_view_icon = 2130968771;
        public static final int item_cell_view_subtitle = 2130968772;

        public static final int layout_snackbar = 2130968787;
        public static final int layout_snackbar_include = 2130968788;
        public static final int layout_tab_icon = 2130968789;
        public static final int layout_tab_text = 2130968790;
        public static final int listview_quaroren_base_default = 2130968791;

        public static final int navigator_quaroren_base_default = 2130968801;
        /**
         * The notification_ layouts are consecutive from 2130968804 to 2130968811.
         */
        public static final int notification_media_action = 2130968804;
        public static final int notification_media_cancel_action = 2130968805;
        public static final int notification_template_big_media = 2130968806;
        public static final int notification_template_big_media_narrow = 2130968807;
        public static final int notification_template_lines = 2130968808;
        public static final int notification_template_media = 2130968809;
        public static final int notification_template_part_chronometer = 2130968810;
        public static final int notification_template_part_time = 2130968811;
        public static final int progress_dialog = 2130968822;
        public static final int pull_to_refresh_header_horizontal = 2130968823;
        public static final int pull_to_refresh_header_vertical = 2130968824;
        public static final int select_dialog_item_material = 2130968833;
        public static final int select_dialog_multichoice_material = 2130968834;
        public static final int select_dialog_singlechoice_material = 2130968835;
        public static final int simple_list_item_1 = 2130968853;
        public static final int simple_list_item_2 = 2130968854;
        public static final int support_simple_spinner_dropdown_item = 2130968858;
        public static final int toast_failure = 2130968864;
        public static final int toast_success = 2130968865;

        static {
            // Assigns the seven blank finals of R2.layout. Each needs exactly one assignment here
            // for the class to compile, and the block runs once, on the first read of any of them.
            album_basic_activity = 2130968642;
            album_imagelist_item = 2130968643;
            album_list = 2130968644;
            album_pic_list_item = 2130968645;
            album_piclist = 2130968646;
            credcam_banner_onlyback = 2130968675;
            credcam_titlebar_full = 2130968699;
        }
    }

    /**
     * Values in this group run from 2131165184 to 2131166029 and are not sorted by declaration.
     * For example, abc_action_bar_home_description_format (2131165216) is listed between
     * 2131165184 and 2131165185.
     */
    public static final class string {
        public static final int abc_action_bar_home_description = 2131165184;
        public static final int abc_action_bar_home_description_format = 2131165216;
        public static final int abc_action_bar_home_subtitle_description_format = 2131165217;
        public static final int abc_action_bar_up_description = 2131165185;
        public static final int abc_action_menu_overflow_description = 2131165186;
        public static final int abc_action_mode_done = 2131165187;
        public static final int abc_activity_chooser_view_see_all = 2131165188;
        public static final int abc_activitychooserview_choose_application = 2131165189;
        public static final int abc_search_hint = 2131165218;
        public static final int abc_searchview_description_clear = 2131165190;
        public static final int abc_searchview_description_query = 2131165191;
        public static final int abc_searchview_description_search = 2131165192;
        public static final int abc_searchview_description_submit = 2131165193;
        public static final int abc_searchview_description_voice = 2131165194;
        public static final int abc_shareactionprovider_share_with = 2131165195;
        public static final int abc_shareactionprovider_share_with_application = 2131165196;
        public static final int abc_toolbar_collapse_description = 2131165219;
        /**
         * album_cancle, album_lsit, album_sure and all_photo_int_album are blank finals. The
         * static block gives them 2131165228, 2131165229, 2131165231 and 2131165243; the value
         * 2131165230 is not used among them.
         */
        public static final int album_cancle;
        public static final int album_lsit;
        public static final int album_sure;
        public static final int all_photo_int_album;

        public static final int app_name = 2131165247;

        public static final int appbar_scrolling_view_behavior = 2131165249;

        /**
         * The at_ strings run consecutively from at_btn_cancel (2131165272) to
         * at_err_network_abnormal (2131165281), so the error entries occupy 2131165273 through
         * 2131165281.
         */
        public static final int at_btn_cancel = 2131165272;
        public static final int at_err_as_internal = 2131165273;
        public static final int at_err_as_protocol_illegal400 = 2131165274;
        public static final int at_err_as_protocol_illegal401 = 2131165275;
        public static final int at_err_as_protocol_illegal404 = 2131165276;
        public static final int at_err_as_protocol_illegalentity = 2131165277;
        public static final int at_err_as_protocol_io_exception = 2131165278;
        public static final int at_err_connection_server = 2131165279;
        public static final int at_err_connection_time_out = 2131165280;
        public static final int at_err_network_abnormal = 2131165281;
        public static final int button_common_cancle = 2131165298;
        public static final int button_common_close = 2131165299;
        public static final int button_common_confirm = 2131165300;
        public static final int button_more = 2131165301;
        public static final int button_reset = 2131165302;
        public static final int cancle = 2131165314;

        public static final int comm_internal_error = 2131165348;
        public static final int comm_progress_btn_cancel = 2131165349;
        public static final int comm_progress_message = 2131165350;
        public static final int comm_progress_title = 2131165351;
        public static final int connect_err = 2131165355;
        public static final int contentDescription = 2131165358;

        public static final int day_of_week_label_typeface = 2131165621;

        public static final int day_picker_description = 2131165203;

        public static final int deleted_key = 2131165204;

        public static final int done_label = 2131165205;
        public static final int err_server = 2131165650;
        public static final int has_extral_pic_select = 2131165713;
        public static final int hello_blank_fragment = 2131165714;
        public static final int hour_picker_description = 2131165206;

        /**
         * The idcard_err_ strings are consecutive, 2131165720 to 2131165724, in their declared
         * order.
         */
        public static final int idcard_err_all_digital = 2131165720;
        public static final int idcard_err_illegal_birthday = 2131165721;
        public static final int idcard_err_illegal_province = 2131165722;
        public static final int idcard_err_illegal_validatecode = 2131165723;
        public static final int idcard_err_len_not_match = 2131165724;
        public static final int iknown = 2131165728;
        public static final int item_is_selected = 2131165207;
        public static final int large_text = 2131165730;
        public static final int libary_name = 2131165734;
        public static final int minute_picker_description = 2131165208;
        public static final int network_abnormal_for_app = 2131165786;
        public static final int network_err_click_load = 2131165787;

        public static final int no_data = 2131165791;

        public static final int please_checking_net_is_connect = 2131165891;

        /**
         * The from_bottom labels (2131165200 to 2131165202) are listed before the plain labels
         * (2131165197 to 2131165199), although their values are higher.
         */
        public static final int pull_to_refresh_from_bottom_pull_label = 2131165200;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131165201;
        public static final int pull_to_refresh_from_bottom_release_label = 2131165202;
        public static final int pull_to_refresh_pull_label = 2131165197;
        public static final int pull_to_refresh_refreshing_label = 2131165198;
        public static final int pull_to_refresh_release_label = 2131165199;
        public static final int refersh_test = 2131165906;
        public static final int sans_serif = 2131165926;
        public static final int select_day = 2131165209;
        public static final int select_hours = 2131165210;
        public static final int select_minutes = 2131165211;
        /**
         * select_pic_is_empty, select_pic_num_hint_fist and select_pic_num_hint_last are blank
         * finals that the static block sets to the consecutive values 2131165941, 2131165942 and
         * 2131165943.
         */
        public static final int select_pic_is_empty;
        public static final int select_pic_num_hint_fist;
        public static final int select_pic_num_hint_last;
        public static final int select_year = 2131165212;
        public static final int status_bar_notification_info_overflow = 2131166006;
        public static final int sure = 2131166029;
        public static final int year_picker_description = 2131165213;

        static {
            // Assigns the seven blank finals of R2.string once, at class initialization. A caller
            // that reads, say, album_sure gets 2131165231 from this field at run time, so changing
            // a value here reaches callers without recompiling them.
            album_cancle = 2131165228;
            album_lsit = 2131165229;
            album_sure = 2131165231;
            all_photo_int_album = 2131165243;
            select_pic_is_empty = 2131165941;
            select_pic_num_hint_fist = 2131165942;
            select_pic_num_hint_last = 2131165943;
        }
    }

}
