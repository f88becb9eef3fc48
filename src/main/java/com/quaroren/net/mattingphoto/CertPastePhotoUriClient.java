/*
 * Resolves the display URL for one certificate photo. It first asks MattingExistenceTask whether a
 * matting result exists for the app, original photo and user. It then picks the matted certificate
 * URL, which carries the standard id and background color, or falls back to the plain original
 * photo URL.
 */
package com.quaroren.net.mattingphoto;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.mattingphoto.request.GetCertPastePhotoUriParam;

/**
 * <p>Description: 获取证件照带底图的图片uri</p>
 */
public class CertPastePhotoUriClient implements Executable {

	private GetCertPastePhotoUriParam param;

	@Override
	public Object execute() {
		return fetchPhotoUri();
	}

	/**
	 * @param param 获取证件照带底图的图片的参数
	 */
	public CertPastePhotoUriClient(GetCertPastePhotoUriParam param) {
		this.param = param;
	}

	/**
	 * The returned response always carries a URL and never carries an exception; a failed or
	 * negative existence check only changes which URL is chosen.
	 */
	public ResponseSingle<String> fetchPhotoUri() {
		ResponseSingle<String> result = new ResponseSingle<>();
		// check matting photo existence
		final MattingExistenceTask existenceTask =
				new MattingExistenceTask(param.getAppId(), param.getOrignalId(), param.getUserId());
		final ResponseSingle<Boolean> existance = existenceTask.check();
		// Both conditions must hold for the matted URL, so a check that reports an exception is
		// treated like "no matting".
		if (!existance.hasException() && existance.getData()) {
			result.setData(PhotoUrlBuilder.getTidPhotoUrl(param.getPhotoFileName(), param.getBasicId(),
					param.getBgColor()));
		} else {
			// 没有抠图只能显示原始图片
			result.setData(PhotoUrlBuilder.getOriginalPhotoUrl(param.getPhotoFileName()));
		}
		return result;
	}
}
