/*
 * Builds the request that fetches a user's feedback list. The constructor resolves the endpoint
 * URL through EndPointRouter and wraps the user id in a CommRequest. getResponseType tells the
 * JSON client to parse the reply as a ResponseList of strings.
 */
package com.quaroren.feebacksdk;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.EndPointRouter;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonClientRequest;

import java.lang.reflect.Type;

/**
 * Lists the feedback texts a user has sent ("service/feedback/getFeedbackList").
 */
public class FeedbackContentRequest extends JsonClientRequest<CommRequest<String>, ResponseList<String>> {

	/**
	 * The TypeToken keeps the generic type at runtime; one instance is shared by every request.
	 */
	private static TypeToken<ResponseList<String>> responseType = new TypeToken<ResponseList<String>>() {
	};

	public FeedbackContentRequest(String userId) {
		super(EndPointRouter.getInstance().route("service/feedback/getFeedbackList").url,
				new CommRequest<String>(userId));
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}
}
