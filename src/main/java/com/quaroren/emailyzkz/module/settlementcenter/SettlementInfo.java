/*
 * Plain holder pairing a bill with its forecast logistics and price content, both in public
 * mutable fields.
 */
package com.quaroren.emailyzkz.module.settlementcenter;

import com.quaroren.net.express.response.ForecastServiceContent;
import com.quaroren.net.order.response.UserBillInfo;

public class SettlementInfo {
    //物流和价格
    public ForecastServiceContent forecastContent;
    //账单
    public UserBillInfo billInfo;
}
