/*
 * Type annotation kept at runtime whose value names the server endpoint that a class maps to, so
 * reflection can read it.
 */
package com.quaroren.app.communication;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//端点地址的标注，用以说明本类对应服务器的接口
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XFEndpoint {
  public String value();
}
