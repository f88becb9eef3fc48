/*
 * Starts background loads for the settlement screen. Each public query wraps one request object in
 * an asynchronous task, stores it in the task field and starts it at once. Results go to the
 * caller's ResultListener, and failures the task sorts out are passed on to the optional Callback.
 * Three queries use LoadTask and relay its protocol, network and auth hooks.
 * queryConsigneeWithForecast uses NetworkJsonTask instead. No call order is required, but each
 * query replaces the reference held in task.
 */
package com.quaroren.emailyzkz.module.settlementcenter.task;

import android.content.Context;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.module.settlementcenter.SettlementInfo;
import com.quaroren.net.order.UpdateBillPrintNumClient;
import com.quaroren.net.order.UpdateBillShipTypeClient;
import com.quaroren.net.order.request.ConsigneeParam;
import com.quaroren.net.order.response.UserBillInfo;

public class BillLoader {
	/**
	 * Passed to every task, which reads its resources for error messages and builds the loading
	 * dialog from it.
	 */
	private Context context;
	private String logTag = BillLoader.class.getSimpleName();
	/**
	 * Holds only the most recently started task. A new query overwrites the reference, and nothing
	 * shown here stops the earlier task.
	 */
	private ProgressAsyncTask<Void, Integer, ?> task;
	private String billNo;
	private int pageNo;

	public BillLoader(Context context) {
		this.context = context;
	}

	public void queryBill(String billNo, int pageNo,
			ResultListener<ResponseSingle<UserBillInfo>> listener,
			BillLoader.Callback callback) {
		this.billNo = billNo;
		this.pageNo = pageNo;
		// The bill number and page number go to UpdateBillPrintNumClient. Its execute result
		// reaches listener as a ResponseSingle<UserBillInfo>.
		UpdateBillPrintNumClient queryBillClient = new UpdateBillPrintNumClient(
				billNo, pageNo);
		task = new LoadTask<ResponseSingle<UserBillInfo>>(queryBillClient,
				listener, context, logTag) {
			@Override
			protected void onAuthError(ExecuteException exception) {
				// Callback is optional, so every hook checks for null before relaying. The auth
				// hook drops the exception because Callback.onAuthError takes no argument.
				if (callback != null)
					callback.onAuthError();

			}

			@Override
			protected void onProtocolError(ExecuteException exception) {
				// LoadTask routes bad JSON, HTTP 400 or 404, pool timeouts and unknown causes
				// here, and all of them reach the caller as onServerError.
				if (callback != null)
					callback.onServerError(exception);

			}

			@Override
			protected void onNetworkError(ExecuteException exception) {
				// Covers no connectivity, I/O failures and HTTP statuses other than 400, 401, 403
				// and 404.
				if (callback != null)
					callback.onNetworkError(exception);

			}

		};
		// The caller gets no handle to the task, so outcomes arrive only through listener and
		// callback.
		task.startTask();
	}

	public void queryConsignee(ConsigneeParam consignee,
			ResultListener<ResponseSingle<SettlementInfo>> listener,
			BillLoader.Callback callback) {
		// ConsigneeRequest submits the consignee and then loads forecast content, so listener gets
		// both in one SettlementInfo, or else the first error.
		ConsigneeRequest client = new ConsigneeRequest(consignee);
		task = new LoadTask<ResponseSingle<SettlementInfo>>(client, listener,
				context, logTag) {
			@Override
			protected void onAuthError(ExecuteException exception) {
				if (callback != null)
					callback.onAuthError();

			}

			@Override
			protected void onProtocolError(ExecuteException exception) {
				if (callback != null)
					callback.onServerError(exception);

			}

			@Override
			protected void onNetworkError(ExecuteException exception) {
				if (callback != null)
					callback.onNetworkError(exception);

			}

		};
		task.startTask();
	}

	public void queryBillById(long billId,
			ResultListener<ResponseSingle<UserBillInfo>> listener,
			BillLoader.Callback callback) {
		// The cast narrows the id to int, so 2147483648L reaches the client as -2147483648.
		UpdateBillShipTypeClient client = new UpdateBillShipTypeClient(
				(int) billId);
		task = new LoadTask<ResponseSingle<UserBillInfo>>(client, listener,
				context, logTag) {
			@Override
			protected void onAuthError(ExecuteException exception) {
				if (callback != null)
					callback.onAuthError();

			}

			@Override
			protected void onProtocolError(ExecuteException exception) {
				if (callback != null)
					callback.onServerError(exception);

			}

			@Override
			protected void onNetworkError(ExecuteException exception) {
				if (callback != null)
					callback.onNetworkError(exception);

			}

		};
		task.startTask();
	}

	public void queryConsigneeWithForecast(int userId,
			ConsigneeParam consignee, boolean withForecast,
			ResultListener<ResponseSingle<SettlementInfo>> listener,
			BillLoader.Callback callback) {
		// NetworkJsonTask has a field named callback, so the parameter is reached under another name.
		final BillLoader.Callback errorCallback = callback;
		ConsigneeWithForecastRequest client = new ConsigneeWithForecastRequest(
				userId, consignee, withForecast);
		// Overrides onClientError where the LoadTask-based queries override onProtocolError, and
		// relays it to onServerError so callers see the same Callback methods.
		task = new NetworkJsonTask<ResponseSingle<SettlementInfo>>(client,
				listener, context, logTag) {
			@Override
			protected void onAuthError(ExecuteException exception) {
				if (errorCallback != null)
					errorCallback.onAuthError();
			}

			@Override
			protected void onClientError(ExecuteException exception) {
				if (errorCallback != null)
					errorCallback.onServerError(exception);
			}

			@Override
			protected void onNetworkError(ExecuteException exception) {
				if (errorCallback != null)
					errorCallback.onNetworkError(exception);
			}

		};
		task.startTask();
	}

	/**
	 * Only error hooks call this interface. A successful load reaches the ResultListener alone.
	 */
	public static interface Callback {
		public void onAuthError();

		public void onServerError(ExecuteException exception);

		public void onNetworkError(ExecuteException exception);
	}
}
