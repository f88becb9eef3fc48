package com.quaroren.access.sdk.announcement;

//公告抽象类
public interface Announcement {
  //标题
  String getTitle();

  //内容
  String getContent();
}
