/*
 * Maps numeric payment error codes to string resource ids for user-facing messages. Each constant
 * pairs a code with a message resource. ErrorDialog walks values() in declaration order, so for a
 * given code the first constant holding it decides the text. Several codes share one message:
 * UP_FAIL, EC_PAY_CANCEL_SDK_AUTHENTICATE_FAILURE and both EC_PAY_AS_ failure constants all use
 * pay_code_failed, and UP_ORDER_PAY_FAIL reuses the alipay order failure text.
 */
package com.quaroren.cashier.util;

import com.quaroren.cashier.CashierResources;
import com.quaroren.net.payment.response.EndUserErrCode;

public enum PayErrorCode {

    /**
     * The first argument is the code compared with ErrorDialog's errorCode; the second is a string
     * resource id resolved later through Resources.getString.
     */
    ALI_SYSTEM_ABNORMAL(0x0400, CashierResources.StringResources.alipay_code_system_abnormal),
    ALI_DATAFORM_INCORRECT(0x0401, CashierResources.StringResources.alipay_code_dataform_incorrect),
    ALI_ACCOUNT_LOCKED(0x0403, CashierResources.StringResources.alipay_code_account_locked),
    ALI_ACCOUNT_REMOVE(0x0404, CashierResources.StringResources.alipay_code_account_remove),
    ALI_BOUND_FAILorNOTBOUND(0x0405, CashierResources.StringResources.alipay_code_bound_failornotbound),
    ALI_ORDER_PAY_FAIL(0x0406, CashierResources.StringResources.alipay_code_order_pay_fail),
    ALI_REBOUND_ACCOUNT(0x0410, CashierResources.StringResources.alipay_code_rebound_account),
    ALI_ALIX_SERVER_UPDATING(0x0600, CashierResources.StringResources.alipay_code_alix_server_updating),
    CANCEL_IN_HALF(0x0601, CashierResources.StringResources.alipay_code_cancel_in_half),
    NETWORK_ABNORMAL(0x0602, CashierResources.StringResources.cashier_network_abnormal),
    ALI_START_ERROR(0x0603, CashierResources.StringResources.alipay_code_start_error),
    IOEXCETION(0x0604, CashierResources.StringResources.cashier_ioexcetion),
    CONNECTION_SERVER(0x0605, CashierResources.StringResources.cashier_connection_server),

    /**
     * 银联手机支付错误码
     */
    UP_NOT_INSTALLED(0x0701, CashierResources.StringResources.up_not_installed),
    UP_NEED_UPGRADE(0x0702, CashierResources.StringResources.up_need_upgrade),
    UP_FAIL(0x0703, CashierResources.StringResources.pay_code_failed),
    UP_CANCLE(0x0704, CashierResources.StringResources.pay_code_cancel_in_half),
    UP_ORDER_PAY_FAIL(0x0705, CashierResources.StringResources.alipay_code_order_pay_fail),

    /**
     * 常见支付错误码
     */
    EC_PAY_CANCEL_SDK_AUTHENTICATE_FAILURE(0x0203, CashierResources.StringResources.pay_code_failed),
    EC_PAY_CANCEL_BALANCE(0x0204, CashierResources.StringResources.pay_code_balance_notenought),
    EC_PAY_CANCEL_TRANSFORM_FAILURE(0x0205, CashierResources.StringResources.pay_code_tranfailure),
    EC_PAY_HAS_PAIED_FAILURE(0x0206, CashierResources.StringResources.pay_code_haspaid_failure),
    /**
     * These two codes are not literals but are read from EndUserErrCode when this enum
     * initialises, so they take whatever values that type holds.
     */
    EC_PAY_AS_GETPARAM_FAILURE(EndUserErrCode.EC_PAY_AS_GETPARAM_FAILURE.getErrCode(), CashierResources.StringResources.pay_code_failed),
    EC_PAY_AS_PAY_FAILURE(EndUserErrCode.EC_PAY_AS_PAY_FAILURE.getErrCode(), CashierResources.StringResources.pay_code_failed),
    EC_PAY_AS_TIME_OUT(0x04b4, CashierResources.StringResources.cashier_connection_server);

    /**
     * Set once in the constructor and only read afterwards through the getters.
     */
    private int errorCode;
    private int errorRes;

    private PayErrorCode(int errorCode, int errorRes) {
        this.errorCode = errorCode;
        this.errorRes = errorRes;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorRes() {
        return errorRes;
    }
}
