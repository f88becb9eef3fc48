package com.quaroren.access.sdk.common;

/**
 * System modules. Only the constant order is shown, and ordinal() follows it, so new entries
 * belong at the end.
 */
public enum SysModule {
    /// <summary>
    /// 系统共用
    /// </summary>
    SYS_COMMON,

    /// <summary>
    /// 基础数据
    /// </summary>
    SYS_BASE,

    /*
     * 数据
     * */
    SYS_DATA,

    /*
     * 用户信息
     * */
    AS_USER,

    /*
     * 用户设备
     * */
    AS_DEV,

    /*
     * 照片采集
     * */
    AS_CERT,

    /*
     * 照片处理订单
     * */
    AS_ORDER,

    /// <summary>
    /// 优惠券及积分信息
    /// </summary>
    AS_DISCOUNT,

    /// <summary>
    /// 购物车信息
    /// </summary>
    AS_CART,

    /// <summary>
    /// 系统信息
    /// </summary>
    AS_SYS,

    /// <summary>
    /// 支付流水
    /// </summary>
    AS_PAY,
}
