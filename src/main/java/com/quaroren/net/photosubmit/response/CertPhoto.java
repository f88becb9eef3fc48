/*
 * Plain data model of one credential photo record: several long photo and receipt ids, picture
 * number and title, certificate type, capture and validity dates, a receipt flag, the processing
 * result and description, picture URLs and suggested districts. It holds only fields with getters
 * and setters, and has no logic or checks. @Keep stops code shrinking from removing or renaming
 * its members.
 */
package com.quaroren.net.photosubmit.response;

import android.support.annotation.Keep;

import java.util.Date;
import java.util.List;

// 证件照信息
@Keep
public class CertPhoto {
  /**
   * Id fields left unset stay at the long default of 0.
   */
  private long originPhotoId; //原图图片ID
  private long prePhotoId;    //预抓拍ID
  private long certPhotoId ; //证件照ID
  private long tidPhotoId ;  //拍摄小票ID
  private long receiptId ;  //支付回执ID
  private long maskTidPhotoId ;  //含电子章的小票ID
  private long maskReceiptId ;  //含电子章的支付回执ID
  private String pictureNo; //图片编号
  private String title; //图片名称
  private Certificate certificate; //照片证件类型
  private Date gatherTime;   // 拍摄时间
  /**
   * The getter for this flag is named getIsReceipt rather than isReceipt.
   */
  private boolean isReceipt ;  // 是否有回执
  private Date validTime;  //有效时间
  private String password; //密码
  private ProcessResult processResult;//处理结果
  private String desc;// 处理结果描述
  /**
   * The setter stores this array reference and the getter returns it as-is, so changes made
   * through either side are shared.
   */
  private String[] picsUrl; //照片URLs
  /**
   * The list is also stored and returned by reference, without a copy.
   */
  private List<String> districts; //推荐行政区域

  /**
   * Sets only the picture number; every other field keeps its default.
   */
  public CertPhoto(String pictureNo) {
    this.pictureNo = pictureNo;
  }

  public CertPhoto() {

  }

  public String getPictureNo() {
    return pictureNo;
  }

  public void setPictureNo(String pictureNo) {
    this.pictureNo = pictureNo;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public Certificate getCertificate() {
    return certificate;
  }

  public void setCertificate(Certificate certificate) {
    this.certificate = certificate;
  }

  public Date getGatherTime() {
    return gatherTime;
  }

  public void setGatherTime(Date gatherTime) {
    this.gatherTime = gatherTime;
  }

  public boolean getIsReceipt() {
    return isReceipt;
  }

  public void setIsReceipt(boolean isReceipt) {
    this.isReceipt = isReceipt;
  }

  public Date getValidTime() {
    return validTime;
  }

  public void setValidTime(Date validTime) {
    this.validTime = validTime;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public ProcessResult getProcessResult() {
    return processResult;
  }

  public void setProcessResult(ProcessResult processResult) {
    this.processResult = processResult;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String[] getPicsUrl() {
    return picsUrl;
  }

  public void setPicsUrl(String[] picsUrl) {
    this.picsUrl = picsUrl;
  }

  public List<String> getDistricts() {
    return districts;
  }

  public void setDistricts(List<String> districts) {
    this.districts = districts;
  }

  public long getOriginPhotoId() {
    return originPhotoId;
  }

  public void setOriginPhotoId(long originPhotoId) {
    this.originPhotoId = originPhotoId;
  }

  public long getPrePhotoId() {
    return prePhotoId;
  }

  public void setPrePhotoId(long prePhotoId) {
    this.prePhotoId = prePhotoId;
  }

  public long getCertPhotoId() {
    return certPhotoId;
  }

  public void setCertPhotoId(long certPhotoId) {
    this.certPhotoId = certPhotoId;
  }

  public long getTidPhotoId() {
    return tidPhotoId;
  }

  public void setTidPhotoId(long tidPhotoId) {
    this.tidPhotoId = tidPhotoId;
  }

  public long getReceiptId() {
    return receiptId;
  }

  public void setReceiptId(long receiptId) {
    this.receiptId = receiptId;
  }

  public long getMaskTidPhotoId() {
    return maskTidPhotoId;
  }

  public void setMaskTidPhotoId(long maskTidPhotoId) {
    this.maskTidPhotoId = maskTidPhotoId;
  }

  public long getMaskReceiptId() {
    return maskReceiptId;
  }

  public void setMaskReceiptId(long maskReceiptId) {
    this.maskReceiptId = maskReceiptId;
  }
}
