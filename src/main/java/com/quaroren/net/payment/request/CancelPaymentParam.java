/*
 * Carries the outcome of a cancel-payment request through the ResultInfo interface: an extra error
 * id, an error code, a message, the trade number and an imei string. Values come in either through
 * the five-argument constructor or through the setters, and the overridden getters expose them to
 * code that only knows ResultInfo.
 */
package com.quaroren.net.payment.request;

import android.support.annotation.Keep;

import com.quaroren.access.sdk.param.result.ResultInfo;

/**
 * 取消支付接口的参数
 */

@Keep
public class CancelPaymentParam implements ResultInfo{

	/**
	 * 额外的错误编号
	 */
	private int additionErrId;

	/**
	 * 错误编号
	 */
	private int errCode;

	/**
	 * 描述信息
	 */
	private String message;

	/**
	 * 交易编码
	 */
	private String tradeNo;

	private String imei;

	/**
	 * Leaves both ints at 0 and all three strings null until setters fill them.
	 */
	public CancelPaymentParam(){}

	public CancelPaymentParam(int additionErrId, int errCode, String message, String tradeNo, String imei) {
		this.additionErrId = additionErrId;
		this.errCode = errCode;
		this.message = message;
		this.tradeNo = tradeNo;
		this.imei = imei;
	}

	@Override
	public int getAdditionErrId() {
		return additionErrId;
	}

	public void setAdditionErrId(int additionErrId) {
		this.additionErrId = additionErrId;
	}

	@Override
	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	@Override
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

}
