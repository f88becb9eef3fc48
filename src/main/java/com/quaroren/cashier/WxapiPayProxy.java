/*
 * Drives an in-app payment through the IWXAPI SDK. startWxPay sends a server request, and the
 * reply, parsed by payResponseListener, supplies signed parameters that sendPayRequest hands to
 * the SDK. The SDK's answer arrives as a broadcast that WxapiPayedBroadcastReceiver passes to
 * wxApiEventHandler. That handler either asks the server to cancel the payment or starts a server
 * query for the result. The server's own success callback and that query race each other;
 * payFinished, resultReceived and queryDone, guarded by stateLock, decide which of them reports
 * completion through cashierCallback. The constructor registers a receiver, so onDestroy must be
 * called to release it.
 */
package com.quaroren.cashier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quaroren.access.sdk.contact.WechatPayParams;
import com.quaroren.access.sdk.param.result.PayParams;
import com.quaroren.access.sdk.param.result.ResultInfo;
import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.PacketReader;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.cashier.util.PayErrorCode;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.payment.CancelPaymentTask;
import com.quaroren.net.payment.NotifyPayResultTask;
import com.quaroren.net.payment.WxAppPayTask;
import com.quaroren.net.payment.request.PayCancelReason;
import com.quaroren.net.payment.response.PayCallbackResult;
import com.quaroren.net.payment.response.PaymentCallbackHandler;
import com.quaroren.uicomponent.dialog.LoadingDialog2;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;

import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.StringUtils;

class WxapiPayProxy implements Destroyable{

		private IWXAPI wxApi;

		private String prepayId;

		private String tradeNo;

		private String appId;

		private Context context;

		private LoadingDialog2 progressDialog;

		/**
		 * When a server callback failure carries this code, it is replaced by the localized
		 * EC_PAY_HAS_PAIED_FAILURE message and code.
		 */
		private static int hasPaidCode = 8195;

		/**
		 * A server callback failure with this code produces no callback at all.
		 */
		private static int ignoredCode = 1205;

		private BroadcastReceiver payResultReceiver;

		/**
		 * Replaced on each startWxPay call; the previous task is cancelled first so only one
		 * payment request is in flight.
		 */
		private ProgressAsyncTask<Void, Integer, ?> payTask;

		/**
		 * The result-query task; onPayAborted and the pay dialog's dismissal cancel it so a late
		 * query cannot report again.
		 */
		private ProgressAsyncTask<Void, Integer, ?> queryTask;

		/**
		 * May be null; cashierCallback checks it before forwarding.
		 */
		private final PayTaskHandler.PayCallback listener;

		/**
		 * Set once the server callback reports success (onPayAborted).
		 */
		private boolean payFinished;

		/**
		 * Set once the SDK returns errCode 0 with a matching prepay id.
		 */
		private boolean resultReceived;

		/**
		 * Set by whichever path reports onFinished first, so a later path sees it and stays
		 * silent.
		 */
		private boolean queryDone;

		/**
		 * Guards the three flags above, since the SDK broadcast and network task callbacks can
		 * arrive in any order.
		 */
		private final Lock stateLock = new ReentrantLock();
		/**
		 * Receives the server's reply to WxAppPayTask; every branch except onIoError first checks
		 * whether the request was aborted and then does nothing.
		 */
		private PacketReader.PacketListener payResponseListener = new PaymentCallbackHandler() {

			private Abortable abortable;

			// Volatile because abort can be requested from a thread other than the one delivering
			// callbacks.
			private volatile boolean aborted;


			@Override
			public void onAborted() {
				// Closes the connection stored by onStart; if onStart has not run yet, abortable
				// is null and closeQuietly does nothing.
				WxapiPayProxy.closeQuietly(this.abortable, "UsingWxapiPayProxy");
				this.aborted = true;
			}

			@Override
			public void onStart(Abortable ab) {
				this.abortable = ab;
				// Lets an abort that happened before the connection opened close it at once.
				checkAborted();
			}

			@Override
			public void onEnd() {
				Log.w("UsingWxapiPayProxy", "get ali param finish.");
			}

			@Override
			protected void onCallbackFailure(int err, String errMessage) {
				// Codes other than the two special ones are forwarded with the server's own
				// message.
				if (!checkAborted())
					if (err == WxapiPayProxy.hasPaidCode) {
						WxapiPayProxy.this.cashierCallback.onError(WxapiPayProxy.this.context
								.getString(PayErrorCode.EC_PAY_HAS_PAIED_FAILURE.getErrorRes()),
								PayErrorCode.EC_PAY_HAS_PAIED_FAILURE.getErrorCode());
					} else if (err != WxapiPayProxy.ignoredCode)
						WxapiPayProxy.this.cashierCallback.onError(errMessage, err);
			}

			@Override
			protected void onCallbackSuccess(PayCallbackResult responContent) {
				// A successful server callback counts as the payment being finished; a reply with
				// success false becomes an EC_PAY_AS_PAY_FAILURE error carrying the server
				// message.
				if (!checkAborted())
					if (responContent.getSuccess())
						WxapiPayProxy.this.onPayAborted();
					else
						WxapiPayProxy.this.cashierCallback.onError(responContent.getMessage(),
								PayErrorCode.EC_PAY_AS_PAY_FAILURE.getErrorCode());
			}

			@Override
			protected void onIoError(IOException e) {
				WxapiPayProxy.this.cashierCallback.onError(
						WxapiPayProxy.this.context.getString(PayErrorCode.CONNECTION_SERVER.getErrorRes()),
						PayErrorCode.CONNECTION_SERVER.getErrorCode());
			}

			@Override
			protected void onApplyFailure(int errCode, String msg) {
				if (!checkAborted())
					WxapiPayProxy.this.cashierCallback.onError(msg, errCode);
			}

			@Override
			protected void onPayParams(WechatPayParams wechatPayParam) {
				if (!checkAborted())
					try {
						// An IOException thrown by sendPayRequest (from abort) is reported as
						// ALI_START_ERROR.
						WxapiPayProxy.this.sendPayRequest(wechatPayParam);
					} catch (IOException e) {
						WxapiPayProxy.this.cashierCallback.onError(
								WxapiPayProxy.this.context.getString(PayErrorCode.ALI_START_ERROR.getErrorRes()),
								PayErrorCode.ALI_START_ERROR.getErrorCode());
						Log.e("UsingWxapiPayProxy", "execute pay failure.", e);
					}
			}

			// Closes again on each check so that a connection opened after the abort is still
			// released.
			private boolean checkAborted() {
				boolean b = this.aborted;
				if (b)
					WxapiPayProxy.closeQuietly(this.abortable, "UsingWxapiPayProxy");
				return b;
			}
		};

		/**
		 * Handles the SDK result delivered by the broadcast receiver; only responses whose type is
		 * 5 are acted on.
		 */
		private IWXAPIEventHandler wxApiEventHandler = new IWXAPIEventHandler() {

			@Override
			public void onResp(BaseResp resp) {
				Log.d("UsingWxapiPayProxy", "onPayFinish, errCode = " + resp.errCode + " pa " + resp);
				if (resp.getType() == 5)
					if (resp.errCode == 0) {
						if (resp instanceof PayResp) {
							String prepayId = ((PayResp) PayResp.class.cast(resp)).prepayId;
							// A success for a different prepay id is not trusted: the server is
							// told to cancel with reason code 99, and no completion is reported.
							if (!WxapiPayProxy.this.prepayId.equals(prepayId)) {
								WxapiPayProxy.this.cancelPay(new PayCancelReason(99,
										PayErrorCode.EC_PAY_CANCEL_TRANSFORM_FAILURE.getErrorCode(),
										"prepayid " + prepayId + " not match " + WxapiPayProxy.this.prepayId,
										WxapiPayProxy.this.tradeNo, WxapiPayProxy.this.sourceId));
								return;
							}
						}
						// Only a matching or non-PayResp success reaches the result query. Every
						// non-zero errCode below instead goes to cancelPay, which only notifies
						// the server and logs, so cashierCallback is not called from these
						// branches.
						WxapiPayProxy.this.onPayResultReceived();
					} else if (-2 == resp.errCode) { // 用戶取消
						WxapiPayProxy.this.cancelPay(new PayCancelReason(resp.errCode,
								PayErrorCode.UP_CANCLE.getErrorCode(),
								WxapiPayProxy.this.getErrorMessage(resp.errStr, PayErrorCode.UP_CANCLE),
								WxapiPayProxy.this.tradeNo, WxapiPayProxy.this.sourceId));
					} else if (-4 == resp.errCode) { // 认证失败
						WxapiPayProxy.this.cancelPay(new PayCancelReason(resp.errCode,
								PayErrorCode.EC_PAY_CANCEL_SDK_AUTHENTICATE_FAILURE.getErrorCode(),
								WxapiPayProxy.this
										.getErrorMessage(resp.errStr, PayErrorCode.EC_PAY_CANCEL_SDK_AUTHENTICATE_FAILURE),
								WxapiPayProxy.this.tradeNo, WxapiPayProxy.this.sourceId));
					} else if (-3 == resp.errCode) {
						WxapiPayProxy.this.cancelPay(new PayCancelReason(resp.errCode,
								PayErrorCode.UP_FAIL.getErrorCode(),
								WxapiPayProxy.this.getErrorMessage(resp.errStr, PayErrorCode.UP_FAIL),
								WxapiPayProxy.this.tradeNo, WxapiPayProxy.this.sourceId));
					} else if (-5 == resp.errCode) {
						WxapiPayProxy.this.cancelPay(new PayCancelReason(resp.errCode,
								PayErrorCode.UP_FAIL.getErrorCode(),
								WxapiPayProxy.this.getErrorMessage(resp.errStr, PayErrorCode.UP_FAIL),
								WxapiPayProxy.this.tradeNo, WxapiPayProxy.this.sourceId));
					} else if (-1 == resp.errCode) {
						WxapiPayProxy.this.cancelPay(new PayCancelReason(resp.errCode,
								PayErrorCode.UP_FAIL.getErrorCode(),
								WxapiPayProxy.this.getErrorMessage(resp.errStr, PayErrorCode.UP_FAIL),
								WxapiPayProxy.this.tradeNo, WxapiPayProxy.this.sourceId));
					} else { // 其他错误
						WxapiPayProxy.this.cancelPay(new PayCancelReason(resp.errCode,
								PayErrorCode.UP_FAIL.getErrorCode(),
								WxapiPayProxy.this.getErrorMessage(resp.errStr, PayErrorCode.UP_FAIL),
								WxapiPayProxy.this.tradeNo, WxapiPayProxy.this.sourceId));
					}
			}

			@Override
			public void onReq(BaseReq req) {
			}
		};
		private String sourceId;

		/**
		 * Forwards to the caller's listener, letting code here call it without null checks.
		 */
		private PayTaskHandler.PayCallback cashierCallback = new PayTaskHandler.PayCallback() {

			@Override
			public void onFinished() {
				if (WxapiPayProxy.this.listener != null)
					WxapiPayProxy.this.listener.onFinished();
			}

			@Override
			public void onError(String errMsg, int errCode) {
				if (WxapiPayProxy.this.listener != null)
					WxapiPayProxy.this.listener.onError(errMsg, errCode);
			}
		};

		WxapiPayProxy(Context context, PayTaskHandler.PayCallback listener, String appId, String sourceId) {
			this.context = context;
			this.listener = listener;
			this.appId = appId;
			this.sourceId = sourceId;
			// isNotEmpty is false for both null and "", so either aborts construction before any
			// SDK object is created.
			if (!StringUtils.isNotEmpty(appId)) {
				throw new RuntimeException("weiXinAppiD is null");
			}
			registerWxApi();
		}

		private void registerWxApi() {
			this.wxApi = WXAPIFactory.createWXAPI(this.context.getApplicationContext(), this.appId);
			// On failure the error is reported from inside the constructor, and no receiver is
			// registered.
			if (!this.wxApi.registerApp(this.appId)) {
				this.cashierCallback.onError(this.context.getString(PayErrorCode.ALI_BOUND_FAILorNOTBOUND.getErrorRes()),
						PayErrorCode.ALI_BOUND_FAILorNOTBOUND.getErrorCode());
			} else {
				this.payResultReceiver = new WxapiPayedBroadcastReceiver(this.wxApi, this.wxApiEventHandler);
				// The action is the receiver's class name, and RECEIVER_NOT_EXPORTED limits
				// delivery to broadcasts from this app.
				this.context.registerReceiver(this.payResultReceiver,
						new IntentFilter(WxapiPayedBroadcastReceiver.class.getName()), Context.RECEIVER_NOT_EXPORTED);
			}
		}

		/**
		 * Falls back to the code's localized text, e.g. a null errStr with UP_CANCLE yields the
		 * UP_CANCLE resource string.
		 */
		protected String getErrorMessage(String message, PayErrorCode errorCode) {
			return StringUtils.isBlank(message) ? this.context.getString(errorCode.getErrorRes()) : message;
		}

		/**
		 * Called when the server reports the payment succeeded; holds stateLock so it cannot
		 * interleave with onPayResultReceived or the query result.
		 */
		protected void onPayAborted() {
			this.stateLock.lock();
			try {
				this.payFinished = true;
				// No SDK result yet means no query is running, so completion is reported directly
				// and queryDone blocks any later query from reporting.
				if (!this.resultReceived) {
					this.queryDone = true;
					this.cashierCallback.onFinished();
				} else if (!this.queryDone) {
					this.queryDone = true;
					TaskUtils.cancelTask(this.queryTask, "UsingWxapiPayProxy");
					this.cashierCallback.onFinished();
				}
			} finally {
				this.stateLock.unlock();
			}
		}

		protected void onPayResultReceived() {
			this.stateLock.lock();
			try {
				this.resultReceived = true;
				// If the server has already reported success, completion was already signalled and
				// no query is needed.
				if (!this.payFinished)
					queryPayResult();
			} finally {
				this.stateLock.unlock();
			}
		}

		/**
		 * Asks the server whether the trade was paid and reports the answer; runs only after
		 * sendPayRequest has stored tradeNo.
		 */
		public void queryPayResult() {
			if (!StringUtils.isBlank(this.tradeNo)) {
				NotifyPayResultTask task = new NotifyPayResultTask(this.tradeNo);
				// Cancels any earlier query so only one is alive.
				TaskUtils.cancelTask(this.queryTask, "UsingWxapiPayProxy");
				this.queryTask = new NetworkTask<ResponseSingle<Boolean>>(task,
						new ResultListener<ResponseSingle<Boolean>>() {

							@Override
							public void onResult(Executable<ResponseSingle<Boolean>> executable,
									ResponseSingle<Boolean> result) {
								// A true answer reports completion under the lock and only if
								// onPayAborted has not already done so.
								if (!result.hasException() && Boolean.TRUE.equals(result.getData())) {
									WxapiPayProxy.this.stateLock.lock();
									try {
										if (!WxapiPayProxy.this.queryDone) {
											WxapiPayProxy.this.cashierCallback.onFinished();
											WxapiPayProxy.this.queryDone = true;
										}
									} finally {
										WxapiPayProxy.this.stateLock.unlock();
									}
								} else if (!result.hasException()) {
									// the server answered that the bill is not paid
									WxapiPayProxy.this.cashierCallback.onError(WxapiPayProxy.this.context.getString(
											CashierResources.StringResources.cashier_pay_query_error),
											PayErrorCode.UP_FAIL.getErrorCode());
								} else {
									// On a failed query the pay task is cancelled too, so its
									// dialog and callbacks stop before the error is reported.
									TaskUtils.cancelTask(WxapiPayProxy.this.payTask, "UsingWxapiPayProxy");
									WxapiPayProxy.this.cashierCallback.onError(result.getException().getMessage(),
											PayErrorCode.UP_FAIL.getErrorCode());
								}
							}
						}, this.context, "UsingWxapiPayProxy") {
					// Stops the pay task before the default bad-request handling runs.
					@Override
					protected void onBadRequest(ExecuteException e) {
						TaskUtils.cancelTask(WxapiPayProxy.this.payTask, "UsingWxapiPayProxy");
						super.onBadRequest(e);
					}
					
					@Override
					protected void onNetworkError(ExecuteException e) {
						TaskUtils.cancelTask(WxapiPayProxy.this.payTask, "UsingWxapiPayProxy");
					}

				};

				// Started while stateLock is held by onPayResultReceived; startTask only queues
				// the work, so the lock is not held during the network call.
				this.queryTask.startTask(new Void[0]);
				// progressDialog is only set once the pay task creates its view, hence the null
				// check.
				if (this.progressDialog != null && this.progressDialog.isShowing())
					this.progressDialog.setMessage(this.context.getResources().getString(
							CashierResources.StringResources.cashier_wait_query_wxpay));
			}

		}

		/**
		 * Starts a payment. The result listener below is empty because outcomes arrive through
		 * payResponseListener and the SDK broadcast.
		 */
		void startWxPay(PayParams payParams) {
			WxAppPayTask task = new WxAppPayTask(payParams, this.payResponseListener);
			TaskUtils.cancelTask(this.payTask, "UsingWxapiPayProxy");
			this.payTask = new NetworkJsonTask<Void>(task, new ResultListener<Void>() {

				@Override
				public void onResult(Executable<Void> executable, Void result) {
				}
			}, this.context, "UsingWxapiPayProxy") {

				@Override
				protected void onDialogDismissed() {
					// Dismissing the dialog stops the query. With a tradeNo, the server is asked
					// to cancel with reason 0; without one, the pending request is aborted so its
					// callbacks are ignored.
					try {
						TaskUtils.cancelTask(WxapiPayProxy.this.queryTask, "UsingWxapiPayProxy");
						if (StringUtils.isNotBlank(WxapiPayProxy.this.tradeNo)) {
							PayCancelReason payCancelReason = new PayCancelReason(0,
									PayErrorCode.UP_CANCLE.getErrorCode(), null, WxapiPayProxy.this.tradeNo, WxapiPayProxy.this.sourceId);
							WxapiPayProxy.this.cancelPay(payCancelReason);
						} else
							WxapiPayProxy.this.payResponseListener.abort();
					} catch (IOException e) {
						Log.w("UsingWxapiPayProxy", "progress dismiss, close listener failure.");
					}
				}

				@Override
				protected ProgressView<Integer> createProgressView() {
					// Kept in a field so queryPayResult can change the message shown while the pay
					// task is running.
					WxapiPayProxy.this.progressDialog = new LoadingDialog2(WxapiPayProxy.this.context);
					WxapiPayProxy.this.progressDialog.setMessage(
							context.getResources().getString(CashierResources.StringResources.cashier_request_wxapi));
					return	WxapiPayProxy.this.progressDialog;
				}
			};

			this.payTask.startTask(new Void[0]);
		}

		/**
		 * Sends the cancel reason to the server; the outcome is only logged and never reaches
		 * cashierCallback.
		 */
		protected void cancelPay(ResultInfo payCancelReason) {
			CancelPaymentTask cancelPaymentTask = new CancelPaymentTask(payCancelReason);
			NetworkTask<ResponseSingle<Boolean>> applyQueryTask = new NetworkTask<ResponseSingle<Boolean>>(
					cancelPaymentTask, new ResultListener<ResponseSingle<Boolean>>() {

						@Override
						public void onResult(Executable<ResponseSingle<Boolean>> executable,
								ResponseSingle<Boolean> result) {
							if (!result.hasException()) {
								Log.e("UsingWxapiPayProxy", "cancelPay:" + result.getData());
							} else {
								Log.e("UsingWxapiPayProxy", "cancelPay exception Code:" + result.getException().getCode()
										+ ",exception Message:" + result.getException().getMessage());
							}

						}
					}, this.context, "UsingWxapiPayProxy");
			applyQueryTask.startTask(new Void[0]);
		}

		/**
		 * Builds the SDK request from the server's parameters; called from onPayParams only while
		 * the request is not aborted.
		 */
		private void sendPayRequest(WechatPayParams payParam) throws IOException {
			PayReq req = new PayReq();
			req.appId = payParam.getAppId();
			req.nonceStr = payParam.getNonceStr();
			req.packageValue = payParam.getPackageValue();
			req.partnerId = payParam.getPartnerId();
			req.prepayId = payParam.getPrepayId();
			// prepayId and tradeNo are stored before sending because the SDK response check,
			// cancelPay and queryPayResult all read them.
			this.prepayId = req.prepayId;
			this.tradeNo = payParam.getTradeNo();
			req.sign = payParam.getSign();
			req.timeStamp = String.valueOf(payParam.getTimeStamp());
			Log.i("UsingWxapiPayProxy", "pay param:" + describeRequest(req).toString());
			// sendReq returning false means the SDK did not accept the request; the server request
			// is aborted so no further callbacks act on it.
			if (!this.wxApi.sendReq(req)) {
				this.payResponseListener.abort();
				this.cashierCallback.onError(this.context.getString(PayErrorCode.ALI_DATAFORM_INCORRECT.getErrorRes()),
						PayErrorCode.ALI_DATAFORM_INCORRECT.getErrorCode());
			}
		}

		/**
		 * Formats the request as comma-separated name:value pairs for the log line in
		 * sendPayRequest.
		 */
		private String describeRequest(PayReq payReq) {
			return new StringBuffer().append("appId:").append(payReq.appId).
					append(",nonceStr:").append(payReq.nonceStr).
					append(",packageValue:").append(payReq.packageValue).
					append(",partnerId:").append(payReq.partnerId).
					append(",prepayId:").append(payReq.prepayId).
					append(",sign:").append(payReq.sign).
					append(",timeStamp:").append(payReq.timeStamp).
					toString();
		}

		/**
		 * Must be called when the proxy is discarded so the receiver registered in registerWxApi
		 * does not outlive it.
		 */
		@Override
		public void onDestroy() {
			// the receiver is only registered when the app registration succeeded
			if (this.payResultReceiver != null)
				this.context.unregisterReceiver(this.payResultReceiver);
		}

		/**
		 * Aborts a connection without throwing; a failure is only logged under the given tag, and
		 * a null abortable is ignored.
		 */
		public static void closeQuietly(final Abortable abortable, final String tag) {
			if (abortable != null)
				if (TaskUtils.isMainThread()) {
					new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... params) {
							try {
								abortable.abort();
							} catch (IOException e) {
								e.printStackTrace();
								return Boolean.valueOf(false);
							}
							return Boolean.valueOf(true);
						}

						protected void onPostExecute(Boolean result) {
							onClosed(result);
						}

						protected void onClosed(Boolean result) {
							if (!result.booleanValue())
								Log.e(tag, new StringBuffer().append(tag).append("close closeable failure.").toString());
						}
					}.execute(new Void[0]);
				} else
					try {
						// Off the main thread, abort runs synchronously on the calling thread.
						abortable.abort();
					} catch (IOException ex) {
						Log.e(tag, new StringBuffer().append(tag).append("close closeable failure.").toString());
					}
		}
	}
