/*
 * Mutable result that SettlementLoader fills one field at a time. A field stays null when its step
 * is skipped, such as deliveryGuide when the guide request fails.
 */
package com.quaroren.emailyzkz.module.settlementcenter.task;

import com.quaroren.net.express.response.ExpressRecord;
import com.quaroren.net.express.response.ForecastServiceContent;
import com.quaroren.net.order.response.OrderSnapshot;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.payment.response.PaymentType;

import java.util.List;

public class SettlementInfo {
	public List<PaymentType> paymentTypes;
	public List<ExpressRecord> expressServices;
	public String deliveryGuide;
	public ForecastServiceContent forecast;
	/**
	 * Order-side consignee type, produced by ConsigneeMapper from the district consignee.
	 */
	public com.quaroren.net.order.response.Consignee consignee;
    public UserBillInfo billInfo;
    public List<OrderSnapshot> orderList;

}
