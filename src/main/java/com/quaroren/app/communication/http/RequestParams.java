/*
 * Bundles the URL, body and header array for one call, set only through the constructor. The
 * nested Factory builds one by reading the shared namespace and client identity at call time, so
 * each create() reflects the latest handshake state.
 */
package com.quaroren.app.communication.http;

import com.quaroren.app.communication.auth.AuthClientContext;
import com.quaroren.app.communication.jsonclient.NameSpaceConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * What one call sends: url, body and headers.
 */
public class RequestParams {

    private String url;
    private HttpEntity entity;
    private Header[] headers;

    public RequestParams() {
    }

    public RequestParams(String url, HttpEntity entity, Header[] headers) {
        this.url = url;
        this.entity = entity;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public HttpEntity getEntity() {
        return entity;
    }

    public Header[] getHeaders() {
        return headers;
    }

    /**
     * Adds the client headers (AS_NS, ClientType, XF_APPDOMAIN, XF_ENDTYPE, XF_ENDID, XF_APIVERSION)
     * in the order JsonRequest sends them; the app domain falls back to the endpoint's.
     */
    public static class Factory {
        /**
         * Fallback domain from the routed endpoint; if it is null too, XF_APPDOMAIN is left out.
         */
        private final String endpointAppDomain;

        public Factory(String endpointAppDomain) {
            this.endpointAppDomain = endpointAppDomain;
        }

        public RequestParams create(String url, HttpEntity entity, Header[] extraHeaders) {
            List<Header> list = new ArrayList<Header>();
            String namespace = NameSpaceConfig.instance.getNamespace();
            // AS_NS is left out whenever NameSpaceConfig returns no namespace.
            if (namespace != null)
                list.add(new BasicHeader("AS_NS", namespace));
            list.add(new BasicHeader("ClientType", "0"));
            String appDomain = AuthClientContext.getAppDomain();
            // The authorized domain wins; before the handshake getAppDomain() is null, so an
            // endpoint domain "x" is sent, and a blank authorized domain falls back too.
            if (appDomain == null || appDomain.trim().length() == 0)
                appDomain = endpointAppDomain;
            if (appDomain != null)
                list.add(new BasicHeader("XF_APPDOMAIN", appDomain));
            if (AuthClientContext.getEndType() != null)
                list.add(new BasicHeader("XF_ENDTYPE", AuthClientContext.getEndType()));
            // hasEndId() also skips an empty id, whereas XF_ENDTYPE is skipped only when null.
            if (AuthClientContext.hasEndId())
                list.add(new BasicHeader("XF_ENDID", AuthClientContext.getEndId()));
            String apiVersion = AuthClientContext.getApiVersion();
            if (apiVersion != null && apiVersion.trim().length() > 0)
                list.add(new BasicHeader("XF_APIVERSION", apiVersion));
            // Extra headers come last and are appended, not merged, so a repeated name is sent
            // twice.
            if (extraHeaders != null)
                list.addAll(Arrays.asList(extraHeaders));
            return new RequestParams(url, entity, list.toArray(new Header[list.size()]));
        }
    }
}
