/*
 * Sends one HTTP request to the URL that EndPointRouter gives for a domain and streams the
 * response as packets to a PacketListener. Header values from NameSpaceConfig and
 * AuthClientContext are read once, in the constructor. send has the client prepare an Abortable,
 * hands it to listener.onStart, sends the headers and the subclass's createEntity body to path,
 * then runs PacketReader over the response. Parse, HTTP response, I/O and illegal-state failures
 * become ExecuteException, and listener.onEnd runs in every outcome.
 */
package com.quaroren.app.communication.jsonclient;

import com.quaroren.app.communication.EndPointRouter;
import com.quaroren.app.communication.auth.AuthClientContext;
import com.quaroren.app.communication.http.AbortableHttpClient;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.http.HttpResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.message.BasicHeader;

public abstract class JsonRequest implements Executable
{
	private String url;
	private PacketReader.PacketListener listener;
	private String path;
	private BasicHeader namespaceHeader;
	protected Header clientTypeHeader;
	private Header appDomainHeader;
	private Header endTypeHeader;
	private Header endIdHeader;
	private Header apiVersionHeader;

	public JsonRequest(String domain, PacketReader.PacketListener packetListener,
			String path)
	{
		EndPointRouter.EndPoint endpoint = EndPointRouter.getInstance().route(domain);
		url = endpoint.url;
		listener = packetListener;
		this.path = path;
		namespaceHeader = new BasicHeader("AS_NS", NameSpaceConfig.instance.getNamespace());
		clientTypeHeader = new BasicHeader("ClientType", "0");

		// 调用接口时的配置信息
		String authappDomain = AuthClientContext.getAppDomain();
		// A null, empty or whitespace-only app domain from AuthClientContext is replaced with the
		// routed endpoint's appDomain.
		if ((authappDomain == null || authappDomain.length() == 0 || authappDomain.trim().length() == 0) && endpoint != null)
		{
			authappDomain = endpoint.appDomain;
		}

		appDomainHeader = new BasicHeader("XF_APPDOMAIN", authappDomain);
		endTypeHeader = new BasicHeader("XF_ENDTYPE", AuthClientContext.getEndType());
		// The end id header is set only when the context has one; any header field left null is
		// skipped by buildHeaders.
		if (AuthClientContext.hasEndId()) {
			endIdHeader = new BasicHeader("XF_ENDID", AuthClientContext.getEndId());
		}

		final String apiVersion = AuthClientContext.getApiVersion();
		if (apiVersion != null && !"".equals(apiVersion.trim())) {
			apiVersionHeader = new BasicHeader("XF_APIVERSION", apiVersion);
		}
	}

	@Override
	public Object execute() throws ExecuteException {
		return send();
	}

	protected abstract HttpEntity createEntity();

	public Void send() throws ExecuteException {
		try {
			AbortableHttpClient httpclient = HttpClientFactory.getInstance().getClient();
			Abortable abort = httpclient.prepare(url, 600000);
			// The listener gets the abort handle before the blocking execute call, so it can
			// cancel the request midway.
			listener.onStart(abort);
			HttpResult responseEntity = httpclient.execute(abort,
					buildHeaders(), createEntity(), path);
			// Packets are read inside the try, so I/O errors while reading the body are also
			// wrapped in ExecuteException.
			new PacketReader(responseEntity.getEntity(),
					listener).readPackets();
			return null;
		} catch (ParseException e) {
			throw new ExecuteException(e);
		} catch (HttpResponseException e) {
			throw new ExecuteException(e);
		} catch (IOException e) {
			throw new ExecuteException(e);
		} catch (IllegalStateException e) {
			throw new ExecuteException(e);
		} finally {
			listener.onEnd();
		}
	}

	/**
	 * Header order is fixed: AS_NS, ClientType, XF_APPDOMAIN, XF_ENDTYPE, XF_ENDID, XF_APIVERSION,
	 * with null ones left out.
	 */
	private Header[] buildHeaders() {
		List<Header> headerList = new ArrayList<Header>();
		if (namespaceHeader != null)
			headerList.add(namespaceHeader);
		if (clientTypeHeader != null)
			headerList.add(clientTypeHeader);
		if (appDomainHeader != null)
			headerList.add(appDomainHeader);
		if (endTypeHeader != null)
			headerList.add(endTypeHeader);
		if (endIdHeader != null)
			headerList.add(endIdHeader);
		if (apiVersionHeader != null)
			headerList.add(apiVersionHeader);
		Header[] result = new Header[headerList.size()];
		return headerList.toArray(result);
	}
}
