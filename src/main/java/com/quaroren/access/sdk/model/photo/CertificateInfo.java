package com.quaroren.access.sdk.model.photo;

//证件信息
public interface CertificateInfo<T extends KeyValuePair> {
  //基础ID
  String getBaseId();

  //证件描述
  String getTitle();

  //证件类型
  String getCode();

  //证件类型ID
  long getCredTypeId();

  //区划编码
  String getDistrictCode();

  //终勘照片数量
  int getTidCount();

  //高度(毫米)
  int getHeightMm();

  //宽度(毫米)
  int getWidthMm();

  //证件参数列表
  T[] getParams();

  /**
   * Whether every field the certificate needs has been filled in.
   */
  boolean isCompleteInfo();
}
