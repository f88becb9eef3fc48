package com.quaroren.access.sdk.contact;

//有名有编号的项目基础接口
public interface NamedItem {
  //编号
  int getId();

  //名称
  String getName();
}
