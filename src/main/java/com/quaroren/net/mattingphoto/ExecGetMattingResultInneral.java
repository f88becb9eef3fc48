package com.quaroren.net.mattingphoto;

import android.support.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * Sends an authenticated request for a photo's matting result to the service path given in the
 * constructor. The request body carries the app id and original photo id. The reply is
 * deserialised as a ResponseSingle of IMattingPhotoImp through RESULT_TYPE.
 */
class ExecGetMattingResultInneral extends AuthRequest<QuarorenRequest<Object>, ResponseSingle<IMattingPhotoImp>> {
	/**
	 * The anonymous TypeToken subclass keeps the full generic type at runtime, which Gson needs to
	 * build the nested response.
	 */
	private static final TypeToken<ResponseSingle<IMattingPhotoImp>> RESULT_TYPE = new TypeToken<ResponseSingle<IMattingPhotoImp>>() {};

	ExecGetMattingResultInneral(String appId, long originPhotoId,long version) {
		super("service/sec/mattingPhoto/getMattingPhotoResult", new QuarorenRequest<Object>(
				new GetMattingPhotoResultParam(appId, originPhotoId)));
	}

	@Keep
	private static class GetMattingPhotoResultParam {
		public GetMattingPhotoResultParam(String appId, long originPhotoId) {
			this.appId = appId;
			this.originPhotoId = originPhotoId;
		}

		public String getAppId() {
			return appId;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		private String appId;

		public long getOriginPhotoId() {
			return originPhotoId;
		}

		public void setOriginPhotoId(long originPhotoId) {
			this.originPhotoId = originPhotoId;
		}

		private long originPhotoId;
	}

	@Override
	protected Type getResponseType() {
		// Returns the captured generic type that AuthRequest hands to the deserialiser.
		return RESULT_TYPE.getType();
	}
}
