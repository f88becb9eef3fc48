package com.quaroren.access.sdk.contact;

//通信地址抽象类
public interface ContactAddress {
  //唯一ID
  long getId();

  //姓名
  String getName();

  //手机号码
  String getMobile();

  //固定电话
  String getTelephone();

  //最好通话时间
  String getBestTime();

  //所属区县
  String getAreaCode();

  //所属区县名称
  String getAreaName();

  //所属城市
  String getCityCode();

  //所属城市名称
  String getCityName();

  //所属省份
  String getProvinceCode();

  //所属省份名称
  String getProvinceName();

  //区划编码
  String getDistrictCode();

  //所属街道代码
  String getStreetCode();

  //所属街道名称
  String getStreetName();

  //详细地址
  String getAddress();

  //是否默认值
  boolean getDefValue();
}
