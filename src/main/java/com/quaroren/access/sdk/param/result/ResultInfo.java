package com.quaroren.access.sdk.param.result;

//处理结果的基础抽象类
public interface ResultInfo {
  //错误码
  int getErrCode();

  //错误信息
  String getMessage();

  //附加错误编号
  int getAdditionErrId();

  //可选
  String getTradeNo();

  //可选
  String getImei();
}
