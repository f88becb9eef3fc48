/*
 * Gathers this module's Android string resource ids under one nested holder, so code can refer to
 * them as CashierResources.StringResources.name. Each field copies the id of the R.string entry
 * with exactly the same name; there is no state beyond these constants and no methods.
 */
package com.quaroren.cashier;

/**
 * Final and holding nothing but the nested holder, so it serves only as a namespace.
 */
public final class CashierResources {
    /**
     * Every field is a public static final int taken from R.string; if a string resource is
     * renamed or removed, this class stops compiling instead of failing at run time. Field names
     * match resource names exactly, including their spelling, so look up the resource by the same
     * name.
     */
    public static final class StringResources {
        /**
         * The cashier_ entries cover the waiting, request, network, I/O, server connection and
         * query-error messages that share this module's prefix.
         */
        public final static int cashier_wait_query_wxpay = R.string.cashier_wait_query_wxpay;
        public final static int cashier_ERROR_CODE = R.string.cashier_ERROR_CODE;
        public final static int cashier_request_wxapi = R.string.cashier_request_wxapi;
        public final static int cashier_network_abnormal = R.string.cashier_network_abnormal;
        public final static int cashier_ioexcetion = R.string.cashier_ioexcetion;
        public final static int cashier_connection_server = R.string.cashier_connection_server;
        public final static int cashier_pay_query_error = R.string.cashier_pay_query_error;
        /**
         * The abc_ entries re-export ids whose resources must be present in the merged resources
         * of the build; they are copied like every other entry, with no remapping.
         */
        public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
        public static final int abc_action_bar_home_description_format = R.string.abc_action_bar_home_description_format;
        public static final int abc_action_bar_home_subtitle_description_format = R.string.abc_action_bar_home_subtitle_description_format;
        public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
        public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
        public static final int abc_action_mode_done = R.string.abc_action_mode_done;
        public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
        public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
        public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
        public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
        public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
        public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
        public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
        public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
        public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
        /**
         * The six pull_to_refresh_ ids come in pull, refreshing and release triples, one set for
         * the default direction and one for from_bottom.
         */
        public static final int pull_to_refresh_pull_label = R.string.pull_to_refresh_pull_label;
        public static final int pull_to_refresh_refreshing_label = R.string.pull_to_refresh_refreshing_label;
        public static final int pull_to_refresh_release_label = R.string.pull_to_refresh_release_label;
        public static final int pull_to_refresh_from_bottom_pull_label = R.string.pull_to_refresh_from_bottom_pull_label;
        public static final int pull_to_refresh_from_bottom_refreshing_label = R.string.pull_to_refresh_from_bottom_refreshing_label;
        public static final int pull_to_refresh_from_bottom_release_label = R.string.pull_to_refresh_from_bottom_release_label;
        /**
         * Picker descriptions and selection labels for day, hour, minute and year sit together;
         * each is its own id even where the texts may overlap.
         */
        public static final int day_picker_description = R.string.day_picker_description;
        public static final int deleted_key = R.string.deleted_key;
        public static final int done_label = R.string.done_label;
        public static final int hour_picker_description = R.string.hour_picker_description;
        public static final int item_is_selected = R.string.item_is_selected;
        public static final int minute_picker_description = R.string.minute_picker_description;
        public static final int select_day = R.string.select_day;
        public static final int select_hours = R.string.select_hours;
        public static final int select_minutes = R.string.select_minutes;
        public static final int select_year = R.string.select_year;
        public static final int year_picker_description = R.string.year_picker_description;
        /**
         * confirm_install and confirm_install_hint are separate ids, so the message and its hint
         * can be set apart.
         */
        public static final int confirm_install = R.string.confirm_install;
        public static final int confirm_install_hint = R.string.confirm_install_hint;
        public static final int appbar_scrolling_view_behavior = R.string.appbar_scrolling_view_behavior;
        public static final int abc_search_hint = R.string.abc_search_hint;
        public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
        public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
        /**
         * The set_ entries pair a name with a remark for each pay method picture (wxpay, alipay,
         * unionpay, xfxg); set_paymethod_xfxg_1 and _2 are two further separate ids.
         */
        public static final int set_select_pay = R.string.set_select_pay;;
        public static final int set_paymethod_pic_wxpay_name = R.string.set_paymethod_pic_wxpay_name;
        public static final int set_paymethod_pic_wxpay_remark = R.string.set_paymethod_pic_wxpay_remark;
        public static final int set_paymethod_xfxg_1 = R.string.set_paymethod_xfxg_1;
        public static final int set_paymethod_xfxg_2 = R.string.set_paymethod_xfxg_2;
        public static final int set_paymethod_pic_alipay_name = R.string.set_paymethod_pic_alipay_name;
        public static final int set_paymethod_pic_alipay_remark = R.string.set_paymethod_pic_alipay_remark;
        public static final int set_paymethod_pic_unionpay_name = R.string.set_paymethod_pic_unionpay_name;
        public static final int set_paymethod_pic_unionpay_remark = R.string.set_paymethod_pic_unionpay_remark;
        public static final int set_paymethod_pic_xfxg_name = R.string.set_paymethod_pic_xfxg_name;
        public static final int set_paymethod_pic_xfxg_remark = R.string.set_paymethod_pic_xfxg_remark;
        public static final int iknown = R.string.iknown;
        /**
         * The alipay_code_ ids hold one message per code name; the ones below carry their meaning
         * in the comments above them.
         */
        public static final int alipay_code_account_locked = R.string.alipay_code_account_locked;
        public static final int alipay_code_account_remove = R.string.alipay_code_account_remove;
        public static final int alipay_code_alix_server_updating = R.string.alipay_code_alix_server_updating;
        /* 账户未绑定或绑定失败 */
        public static final int alipay_code_bound_failornotbound = R.string.alipay_code_bound_failornotbound;
        /* 取消支付 */
        public static final int alipay_code_cancel_in_half = R.string.alipay_code_cancel_in_half;
        /* 数据格式不正确 */
        public static final int alipay_code_dataform_incorrect = R.string.alipay_code_dataform_incorrect;
        /* 订单支付失败 */
        public static final int alipay_code_order_pay_fail = R.string.alipay_code_order_pay_fail;
        /* 账户重新绑定 */
        public static final int alipay_code_rebound_account = R.string.alipay_code_rebound_account;
        /* 系统无法启动 */
        public static final int alipay_code_start_error = R.string.alipay_code_start_error;
        /* 系统内部异常 */
        public static final int alipay_code_system_abnormal = R.string.alipay_code_system_abnormal;
        /* 以下是共性 */
        public static final int pay_code_tranfailure = R.string.pay_code_tranfailure;
        /**
         * Shares its last segment with alipay_code_cancel_in_half but is a distinct id, so the
         * general and the alipay text can differ.
         */
        public static final int pay_code_cancel_in_half = R.string.pay_code_cancel_in_half;
        /* 交易已支付或失败 */
        public static final int pay_code_haspaid_failure = R.string.pay_code_haspaid_failure;
        /* 余额不足 */
        public static final int pay_code_balance_notenought = R.string.pay_code_balance_notenought;
        /* 支付失败 */
        public static final int pay_code_failed = R.string.pay_code_failed;
        /* themes */
        public static final int sans_serif = R.string.sans_serif;
        /* request */
        public final static int no_data = R.string.no_data;
        /**
         * The request group (no_data, err_server and the network messages) gives separate ids for
         * a server error, an unconnected network, an app-level network fault and a click-to-reload
         * prompt.
         */
        public final static int err_server = R.string.err_server;
        public final static int please_checking_net_is_connect = R.string.please_checking_net_is_connect;
        public final static int network_abnormal_for_app = R.string.network_abnormal_for_app;
        public final static int network_err_click_load = R.string.network_err_click_load;
        public static final int app_name = R.string.app_name;
        /**
         * The at_ entries are error and button texts kept apart from the similar cashier_ and
         * comm_ ones, each with its own id.
         */
        public static final int at_btn_cancel = R.string.at_btn_cancel;
        public static final int at_err_as_internal = R.string.at_err_as_internal;
        /**
         * The illegal400, illegal401 and illegal404 entries differ only in their suffix and are
         * three independent ids.
         */
        public static final int at_err_as_protocol_illegal400 = R.string.at_err_as_protocol_illegal400;
        public static final int at_err_as_protocol_illegal401 = R.string.at_err_as_protocol_illegal401;
        public static final int at_err_as_protocol_illegal404 = R.string.at_err_as_protocol_illegal404;
        public static final int at_err_as_protocol_illegalentity = R.string.at_err_as_protocol_illegalentity;
        public static final int at_err_as_protocol_io_exception = R.string.at_err_as_protocol_io_exception;
        public static final int at_err_connection_server = R.string.at_err_connection_server;
        public static final int at_err_connection_time_out = R.string.at_err_connection_time_out;
        public static final int at_err_network_abnormal = R.string.at_err_network_abnormal;
        /**
         * button_common_cancle, cancle and at_btn_cancel are three different resources, so
         * changing one label leaves the others untouched.
         */
        public static final int button_common_cancle = R.string.button_common_cancle;
        public static final int button_common_close = R.string.button_common_close;
        public static final int button_common_confirm = R.string.button_common_confirm;
        public static final int button_more = R.string.button_more;
        public static final int button_reset = R.string.button_reset;
        public static final int cancle = R.string.cancle;
        public static final int comm_internal_error = R.string.comm_internal_error;
        public static final int comm_progress_btn_cancel = R.string.comm_progress_btn_cancel;
        public static final int comm_progress_message = R.string.comm_progress_message;
        public static final int comm_progress_title = R.string.comm_progress_title;
        public static final int connect_err = R.string.connect_err;
        public static final int contentDescription = R.string.contentDescription;
        public static final int day_of_week_label_typeface = R.string.day_of_week_label_typeface;
        public static final int hello_blank_fragment = R.string.hello_blank_fragment;
        /**
         * The idcard_err_ ids give one message per kind of id card check: all digits, birthday,
         * province, validate code and length.
         */
        public static final int idcard_err_all_digital = R.string.idcard_err_all_digital;
        public static final int idcard_err_illegal_birthday = R.string.idcard_err_illegal_birthday;
        public static final int idcard_err_illegal_province = R.string.idcard_err_illegal_province;
        public static final int idcard_err_illegal_validatecode = R.string.idcard_err_illegal_validatecode;
        public static final int idcard_err_len_not_match = R.string.idcard_err_len_not_match;
        public static final int large_text = R.string.large_text;
        public static final int libary_name = R.string.libary_name;
        public static final int refersh_test = R.string.refersh_test;
        public static final int space = R.string.space;
        public static final int sure = R.string.sure;
        public static final int surePay = R.string.surePay;
        /**
         * The up_ pair separates the need-upgrade case from the not-installed case.
         */
        public static final int up_need_upgrade = R.string.up_need_upgrade;
        public static final int up_not_installed = R.string.up_not_installed;
    }
}
