package com.quaroren.app.communication.jsonclient;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.EndPointRouter;
import com.quaroren.app.communication.http.AbortableHttpClient;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.http.HttpResult;
import com.quaroren.app.communication.http.RequestParams;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.communication.QuarorenResponse;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * POSTs a request envelope as JSON to a full URL and parses the JSON answer into the type the
 * subclass names. Transport, HTTP status and parse failures are thrown as ExecuteException with
 * the cause; an error envelope from the server is returned as it is.
 */
public abstract class JsonClientRequest<Q, R> implements JsonResponse<R> {

	private static final int TIMEOUT = 60 * 1000;

	protected String url;
	protected Q request;
	protected String appDomain;

	public JsonClientRequest(String url, Q request) {
		this.url = url;
		this.request = request;
		// The default route's app domain; subclasses that know their path replace it.
		this.appDomain = EndPointRouter.getInstance().route("").appDomain;
	}

	protected abstract Type getResponseType();

	protected Gson getGson() {
		return GsonFactory.SingleTon.create();
	}

	protected HttpEntity createEntity() {
		return new StringEntity(getGson().toJson(request), ContentType.APPLICATION_JSON);
	}

	protected RequestParams.Factory getRequestFactory() {
		return new RequestParams.Factory(appDomain);
	}

	@Override
	public R execute() throws ExecuteException {
		try {
			AbortableHttpClient client = HttpClientFactory.getInstance().getClient();
			// Headers are built per call, so they reflect the authorization state at send time.
			RequestParams params = getRequestFactory().create(url, createEntity(), null);
			// Each call gets its own POST, with 60 seconds for connect, read and pool wait.
			Abortable call = client.prepare(url, TIMEOUT);
			HttpResult result = client.execute(call, params.getHeaders(), params.getEntity(), null);
			// Reading the whole body also gives the connection back to the pool.
			String body = EntityUtils.toString(result.getEntity(), "UTF-8");
			R response = getGson().fromJson(body, getResponseType());
			// Gson gives null for an empty body, which is reported like a parse failure.
			if (response == null)
				throw new JsonParseException("empty response from " + url);
			keepSessionKey(response);
			return response;
		} catch (IOException e) {
			// Transport, status and parse failures all become ExecuteException; the cause tells
			// them apart.
			throw new ExecuteException(e);
		} catch (HttpResponseException e) {
			throw new ExecuteException(e);
		} catch (JsonParseException e) {
			throw new ExecuteException(e);
		}
	}

	/**
	 * The session key is never on the wire, so the answer gets the one its request carried.
	 */
	private void keepSessionKey(R response) {
		String sessionKey = null;
		if (request instanceof QuarorenRequest)
			sessionKey = ((QuarorenRequest<?>) request).getSessionKey();
		else if (request instanceof CommRequest)
			sessionKey = ((CommRequest<?>) request).getSessionKey();
		// A request without a session key leaves the answer's key null.
		if (response instanceof QuarorenResponse)
			((QuarorenResponse) response).setSessionKey(sessionKey);
		else if (response instanceof CommResponse)
			((CommResponse) response).setSessionKey(sessionKey);
	}
}
