package com.quaroren.access.sdk.model.photo;

import java.util.Date;
import java.util.List;

/**
 * Stored capture record that ties the certificate info to its processing result and photo IDs.
 */
public interface PhotoRecord<T extends CertificateInfo, M extends ProcessResult2> {
  //证件信息
  T getCertificate();

  /**
   * Processing outcome for this record, typed by the M parameter.
   */
  M getProcessResult();

  //唯一编号
  String getPictureNo();

  //标题
  String getTitle();

  //原始照片ID
  long getOriginPhotoId();

  //预处理照片ID
  long getPrePhotoId();

  //终勘照片ID
  long getTidPhotoId();

  //覆盖过后的终勘照片ID
  long getMaskTidPhotoId();

  //回执单ID
  long getReceiptId();

  //覆盖过后的回执单ID
  long getMaskReceiptId();

  //是否回执单
  boolean getIsReceipt();

  //图片地址
  String[] getPicsUrl();

  /**
   * District codes linked to this photo record.
   */
  List<String> getDistricts();

  //描述
  String getDesc();

  //密码
  String getPassword();

  //有效的开始日期
  Date getValidTime();

  /**
   * Time the photo was taken, unlike the valid-from date above.
   */
  Date getGatherTime();
}
