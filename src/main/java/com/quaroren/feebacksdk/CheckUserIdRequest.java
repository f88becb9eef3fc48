/*
 * Sends a contract number to the routed "exam/checkUserId" endpoint as a JSON request and parses
 * the reply as a list of strings.
 */
package com.quaroren.feebacksdk;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.EndPointRouter;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonClientRequest;

import java.lang.reflect.Type;

public class CheckUserIdRequest extends JsonClientRequest<CommRequest<String> ,ResponseList<String>>{

	/**
	 * The anonymous subclass keeps the generic ResponseList<String> type at runtime for Gson, and
	 * one static token serves every request.
	 */
	private static TypeToken<ResponseList<String>> responseType = new TypeToken<ResponseList<String>>() {
	};
	public CheckUserIdRequest(String contractNo) {
		super(EndPointRouter.getInstance().route("exam/checkUserId").url, 
				new CommRequest<String>(contractNo));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}
}
