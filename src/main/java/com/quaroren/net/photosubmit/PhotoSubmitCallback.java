/*
 * Client-facing callbacks for a photo submission: start, finish, the request handle and errors,
 * plus result callbacks that parallel those of MultiStateListener. The result callbacks are typed
 * with the response model classes and CertPhotoStateTypeNative instead.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.photosubmit.response.CertPhoto;
import com.quaroren.net.photosubmit.response.CertPhotoStateTypeNative;
import com.quaroren.net.photosubmit.response.DataUnqualifiedReason;
import com.quaroren.net.photosubmit.response.PhotoCheckResult;
import com.quaroren.net.photosubmit.response.PhotoListResult;
import com.quaroren.net.photosubmit.response.PhotoTimeRecord;
import com.quaroren.net.photosubmit.response.SubmitPhotoInfo;

import java.util.List;

public interface PhotoSubmitCallback {


  void onStart();

  /**
   * Hands the running request over as an Abortable, the only handle in this interface through
   * which it could be stopped.
   */
  void onPacket(Abortable request);

  /**
   * Unlike the other result callbacks, this one receives the whole wrapped response rather than
   * unpacked lists.
   */
  void onResponse(ResponseSingle<PhotoListResult> response);

  void onError(Exception e);

  /**
   * 返回源图片, 表示不合格
   */
  void onUnqualified(List<CertPhoto> pictures, DataUnqualifiedReason message, CertPhotoStateTypeNative state);

  /**
   * 返回源图片, 加工后的证件照
   * @param pictures
   * @param message
   * @param state
   */
  void onDecorateCred(List<CertPhoto> pictures, List<PhotoTimeRecord> message, CertPhotoStateTypeNative state);

  /**
   * 结束
   */
   void onFinish();

  /**
   * 返回源图片, 机器分析的内容
   *
   * @param pictures
   * @param results
   * @param state
   */
  void onAnalyseByMachine(List<CertPhoto> pictures, List<PhotoCheckResult> results, CertPhotoStateTypeNative state);

  /**
   * 收到心跳时回调
   */
  void onHeartbeat();

  /**
   * 返回源图片, 人工分析的内容
   *
   * @param thumbs
   * @param results
   * @param state
   */
  void onAnalyseByHumen(List<CertPhoto> thumbs, List<SubmitPhotoInfo> results, CertPhotoStateTypeNative state);

}
