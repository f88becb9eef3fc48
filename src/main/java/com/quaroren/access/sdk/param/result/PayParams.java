/*
 * Payment parameters: the amount, the payer openid and the products in the trade.
 */
package com.quaroren.access.sdk.param.result;

public interface PayParams {
  //支付金额
  float getAmount();

  //openid
  String getOpenid();

  //交易中的产品
  String[] getProducts();
}
