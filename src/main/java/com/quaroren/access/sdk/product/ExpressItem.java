package com.quaroren.access.sdk.product;

//快递项抽象类
public interface ExpressItem {
  //唯一ID
  long getId();

  //命名空间ID
  long getNamespaceId();

  //核心编码
  int getCoreId();

  //标题
  String getTitle();

  //名称
  String getName();

  //备注
  String getRemark();

  /**
   * Only enabled items should be offered.
   */
  boolean isEnabled();

  /**
   * Ordering key for listing the items.
   */
  int getSort();
}
