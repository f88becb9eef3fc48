/*
 * Relative endpoint paths for payment and Wx calls, which the request classes prefix with "as/".
 * The fields are static but not final. A request class copies its path into a final field when the
 * class is initialized, so an assignment here only affects request classes initialized afterwards.
 */
package com.quaroren.net.payment;

class PaymentPaths {

    /************************ Payment ***************************************/

    static String cancelPaymentPath = "sec/payment/cancelPayment";          // 取消支付

    static String getPaymentTypeListPath = "sec/payment/getPaymentTypeList";// 获取支付方式列表

    static String notifyCoreQueryPayResultPath = "sec/payment/notifyCoreQueryPayResult";     // 通知核心查询支付结果

    /******************************** WxPay ***************************************/

    static String getWxAppPayParamPath = "sec/payment/getWxAppPayParam";    // 获取微信APP支付信息

    static String getWxJsPayParamPath = "sec/payment/getWxJsPayParam";      // 获取微信H5支付信息

    static String getWxAppIdPath = "sec/system/getWxAppId";

}
