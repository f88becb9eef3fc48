/*
 * A notice made of its content text and a long time value.
 */
package com.quaroren.access.sdk.product;

//通知抽象类
public interface Notice {
  //内容
  String getContent();

  long getTime();
}
