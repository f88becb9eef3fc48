package com.quaroren.access.sdk.contact;

//微信支付的相关参数
public interface WechatPayParams {
  // 应用ID
  String getAppId();

  //商户号
  String getPartnerId();

  //随机字符串
  String getNonceStr();

  //时间戳
  long getTimeStamp();

  //扩展字段
  String getPackageValue();

  //签名
  String getSign();

  //预支付会话标识
  String getPrepayId();

  //订单号
  String getTradeNo();
}
