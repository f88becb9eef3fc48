package com.quaroren.access.sdk.domain;

//域名配置项的对象抽象类
public interface DomainConfig {
  //唯一ID
  long getId();

  //域名代码
  String getCode();

  //绑定的域名
  String getDomain();

  //是否启用
  boolean isEnabled();
}
