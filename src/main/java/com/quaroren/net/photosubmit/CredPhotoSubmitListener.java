/*
 * Declares the callbacks that CredPhotoSubmitCommand forwards to while a single photo submission
 * runs. Lifecycle calls bracket the exchange, and per-state callbacks receive already-mapped
 * response types with CertPhotoStateTypeNative states. Any of the photo or data arguments may be
 * null, depending on the state.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.photosubmit.response.CertPhoto;
import com.quaroren.net.photosubmit.response.CertPhotoStateTypeNative;
import com.quaroren.net.photosubmit.response.DataUnqualifiedReason;
import com.quaroren.net.photosubmit.response.PhotoCheckResult;
import com.quaroren.net.photosubmit.response.PhotoSubmitItem;
import com.quaroren.net.photosubmit.response.PhotoTimeRecord;
import com.quaroren.net.photosubmit.response.SubmitPhotoInfo;

public interface CredPhotoSubmitListener {
	/**
	 * Called first on start, just before onPacket.
	 */
	public void onStarted();

	/**
	 * 心跳
	 */
	public void onHeartbeat();

	/**
	 * Receives the Abortable that can cancel the running exchange.
	 */
	public void onPacket(Abortable abort);

	/**
	 * 照片被机器分析完成
	 */
	public void onMachineAnalysed(CertPhoto photo, PhotoCheckResult data,
			CertPhotoStateTypeNative state);

	/**
	 * 照片被人工分析完成
	 */
	public void onHumanAnalysed(CertPhoto photo, SubmitPhotoInfo data,
			CertPhotoStateTypeNative state);

	/**
	 * 证件被装饰后
	 */
	public void onDecorateCred(CertPhoto photo, PhotoTimeRecord data,
			CertPhotoStateTypeNative state);

	/**
	 * 照片不合格
	 */
	public void onUnqualified(CertPhoto photo, DataUnqualifiedReason data,
			CertPhotoStateTypeNative state);

	/**
	 * 响应中带有异常时调用
	 * 
	 * @param result
	 */
	public void onResult(ResponseSingle<PhotoSubmitItem> result);

	/**
	 * Receives read, parse and close failures, as well as unknown-state errors.
	 */
	public void onError(Exception e);

	public void onFinish();
}
