package com.quaroren.access.sdk.district.model;

//区划接口
public interface District2<T extends District2> {
  //区划的唯一码
  String getCode();

  //区划的名称
  String getName();

  //区划的标准化名称
  String getStandardName();

  //区划的全名
  String getFullName();

  //区划的简称
  String getNameAbbr();

  //区划的拼音
  String getSpell();

  //取得区划的级别
  int getLevel();

  //所属的父级区划编码
  String getParentDistrictCode();

  //所属的父级区划
  T getParent();

  //区划的全称缩写
  String getFullAbbr();

  //本区划的使用率(即被使用的次数)
  int getUseCount();

  /**
   * Sort position of this district among its siblings; it is separate from the use count.
   */
  int getSort();
}
