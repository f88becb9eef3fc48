/*
 * Describes why a payment was cancelled, exposed through ResultInfo with the same five fields and
 * accessors as CancelPaymentParam. The data is filled either by the full constructor or field by
 * field through the setters, and @Keep stops code shrinking from removing or renaming the class
 * and its members. The overridden getters are what callers holding only a ResultInfo read.
 */
package com.quaroren.net.payment.request;

import android.support.annotation.Keep;

import com.quaroren.access.sdk.param.result.ResultInfo;

/**
 * 支付取消原因
 */
@Keep
public class PayCancelReason implements ResultInfo {

  /**
   * 额外的错误编号
   */
  private int additionErrId;

  /**
   * 错误编号
   */
  private int errCode;

  /**
   * 描述内容
   */
  private String message;

  /**
   * 交易编号
   */
  private String tradeNo;

  /**
   * imei号
   */
  private String imei;

  /**
   * With no arguments, additionErrId and errCode start at 0 and message, tradeNo and imei start as
   * null.
   */
  public PayCancelReason() {
  }

  public PayCancelReason(int additionErrId, int errCode, String message, String tradeNo, String imei) {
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
