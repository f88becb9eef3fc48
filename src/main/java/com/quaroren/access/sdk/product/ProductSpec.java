/*
 * A sales spec, typed by its express item and base district, with an ID, a list price and a flag
 * for coming from core.
 */
package com.quaroren.access.sdk.product;

import com.quaroren.access.sdk.district.model.District2;

//销售规格抽象
public interface ProductSpec<T extends ExpressItem, M extends District2> {
  long getId();

  T getExpress();

  boolean isFromCore();

  //原价
  float getListPrice();

  M getBaseDistrict();
}
