/*
 * Submits a consignee and then loads forecast service content, combining both into one
 * SettlementInfo response. execute delegates to load, which runs the two requests in order and
 * stops at the first one that reports an exception. That exception is copied into an otherwise
 * empty response. ExecuteException thrown by either client propagates out of execute to the
 * running task.
 */
package com.quaroren.emailyzkz.module.settlementcenter.task;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenResponse;
import com.quaroren.emailyzkz.module.settlementcenter.SettlementInfo;
import com.quaroren.net.express.ForecastServiceLoader;
import com.quaroren.net.express.response.ForecastServiceContent;
import com.quaroren.net.order.UpdateConsigneeClient;
import com.quaroren.net.order.request.ConsigneeParam;
import com.quaroren.net.order.response.UserBillInfo;

public class ConsigneeRequest implements Executable {
	ConsigneeParam consignee;
	@Override
	public Object execute() throws ExecuteException {
		return load();
	}

	public ConsigneeRequest(ConsigneeParam param) {
		this.consignee = param;
	}

	/**
	 * If the consignee update succeeds but the forecast fails, the caller gets only the forecast
	 * exception, and the bill info already loaded is dropped.
	 */
	public ResponseSingle<SettlementInfo> load() throws ExecuteException{
		SettlementInfo info = new SettlementInfo();
		ResponseSingle<SettlementInfo> result = new ResponseSingle<SettlementInfo>();		
		// The forecast is requested only after the consignee update succeeds, so a failed update
		// costs one request.
		ResponseSingle<UserBillInfo> billResult = loadUserBill();
		
		if(billResult.hasException()){
			result = toErrorResponse(billResult);
		} else {
			info.billInfo = billResult.getData();
			ResponseSingle<ForecastServiceContent> forecastResult = loadForecast();
			if(forecastResult.hasException()){
				result = toErrorResponse(forecastResult);
			}else {
				info.forecastContent = forecastResult.getData();
				result.setData(info);
			}
		}	
		return result;
	}
	
	public ResponseSingle<UserBillInfo> loadUserBill() throws ExecuteException {
		// The unchecked cast assumes UpdateConsigneeClient returns a ResponseSingle<UserBillInfo>.
		// A different type would surface as a ClassCastException where the result is used.
		return (ResponseSingle<UserBillInfo>)new UpdateConsigneeClient(this.consignee).execute();
	}

	public ResponseSingle<ForecastServiceContent> loadForecast() throws ExecuteException {
		ForecastServiceLoader loader = new ForecastServiceLoader();
		return (ResponseSingle<ForecastServiceContent>) loader.execute();
	}

	/**
	 * Copies only the exception, so error responses carry null data whatever the source response
	 * held.
	 */
	private ResponseSingle<SettlementInfo> toErrorResponse(QuarorenResponse excetionResponse){
		ResponseSingle<SettlementInfo> result = new ResponseSingle<SettlementInfo>();
		result.setException(excetionResponse.getException());
		return result;
	}

}
