/*
 * Result of submitting a shot photo: a state code, the typed photo record and the raw result data.
 */
package com.quaroren.access.sdk.model.photo;

//拍摄提交的结果
public interface PhotoUploadResult<T extends PhotoRecord> {
  int getState();

  T getPhoto();

  //结果数据
  String getData();
}
