/*
 * Builds a SettlementInfo for a user in up to three steps. It loads the user's bill by id, submits
 * the consignee only when every required field is present, and loads forecast content only when
 * asked for and when the submission returned data. Any step that reports an exception ends the
 * load with that exception alone. If a later step is skipped, the response still succeeds with
 * whatever was gathered so far.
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

public class ConsigneeWithForecastRequest implements Executable {
	ConsigneeParam consignee;
	int userId;
	boolean withForecast;

	@Override
	public Object execute() throws ExecuteException {
		return load();
	}

	public ConsigneeWithForecastRequest(int userId, ConsigneeParam param,
			boolean withForecast) {
		this.consignee = param;
		this.userId = userId;
		this.withForecast = withForecast;
	}

	public ResponseSingle<SettlementInfo> load() throws ExecuteException {
		SettlementInfo info = new SettlementInfo();
		ResponseSingle<SettlementInfo> result = new ResponseSingle<SettlementInfo>();
		// The user-bill load always runs first, and its failure ends the load before the consignee
		// is considered.
		ResponseSingle<UserBillInfo> billResult = loadUserBill();

		if (billResult.hasException()) {
			result = toErrorResponse(billResult);
		} else {
			// The do/while(false) serves as a block that break can leave. Each break skips the
			// remaining steps but still stores billResult and returns success.
			do {
				// A consignee with a name and mobile but a null address skips submission. The
				// result then holds the bill from the user-bill load and no forecast content.
				if (consignee == null || consignee.getName() == null
						|| consignee.getMobile() == null
						|| consignee.getAddress() == null)
					break;
				// 收货人信息提交
				billResult = loadConsignee();
				if (billResult.hasException()) {
					return toErrorResponse(billResult);
				}
				// Without a forecast request, or when the submission returned no data, the steps
				// stop here. billInfo then takes the submission's data, which may be null.
				if (!withForecast || billResult.getData() == null)
					break;
				ResponseSingle<ForecastServiceContent> forecastResult = loadForecast();
				if (forecastResult.hasException())
					return toErrorResponse(forecastResult);
				info.forecastContent = forecastResult.getData();
			} while (false);
			// billResult holds the submission response whenever submission ran, and otherwise the
			// initial user-bill response.
			info.billInfo = billResult.getData();
			result.setData(info);
		}
		return result;
	}

	private ResponseSingle<UserBillInfo> loadUserBill()
			throws ExecuteException {
		return new BillInfoTask(this.userId).fetch();
	}

	private ResponseSingle<UserBillInfo> loadConsignee() {
		// Uses fetch, so submission failures are read from the response rather than caught as
		// ExecuteException.
		return new UpdateConsigneeClient(this.consignee).fetch();
	}

	private ResponseSingle<ForecastServiceContent> loadForecast()
			throws ExecuteException {
		ForecastServiceLoader loader = new ForecastServiceLoader();
		return (ResponseSingle<ForecastServiceContent>) loader.execute();
	}

	private ResponseSingle<SettlementInfo> toErrorResponse(
			QuarorenResponse excetionResponse) {
		ResponseSingle<SettlementInfo> result = new ResponseSingle<SettlementInfo>();
		result.setException(excetionResponse.getException());
		return result;
	}

}
