/*
 * Wraps one Apache client so each call is a Request holding its HTTP method, which abort() can
 * cancel from another thread. prepare() makes a POST and get() a GET, each with a timeout;
 * execute() attaches headers and body, and send() runs the exchange, turning statuses of 400 and
 * above into exceptions.
 */
package com.quaroren.app.communication.http;

import com.quaroren.app.communication.jsonclient.Abortable;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends requests whose exchange can be aborted from another thread. A status of 400 or more is
 * reported as HttpResponseException carrying the status.
 */
public class AbortableHttpClient {

    /**
     * One minute in milliseconds, used by get() and post().
     */
    private static final int DEFAULT_TIMEOUT = 60 * 1000;

    private final CloseableHttpClient client;

    public AbortableHttpClient(CloseableHttpClient client) {
        this.client = client;
    }

    /**
     * One prepared exchange; abort() cancels it while it runs.
     */
    public class Request implements Abortable {
        private final HttpRequestBase method;

        Request(HttpRequestBase method, int timeoutMs) {
            this.method = method;
            // The one value bounds three waits: opening the socket, each read, and leasing a
            // pooled connection.
            method.setConfig(RequestConfig.custom().setConnectTimeout(timeoutMs)
                    .setSocketTimeout(timeoutMs).setConnectionRequestTimeout(timeoutMs).build());
        }

        @Override
        public void abort() throws IOException {
            method.abort();
        }

        /**
         * Runs the exchange; no answer at all is reported with error code 0.
         */
        public HttpResult execute() throws HttpResponseException {
            try {
                return send(method);
            } catch (IOException e) {
                // Wrapping the IOException gives callers a single exception type, with 0 because
                // no status exists; execute(Abortable, ...) instead lets IOException through.
                throw new HttpResponseException(0, e.getMessage(), e);
            }
        }
    }

    public Request prepare(String url, int timeoutMs) {
        return new Request(new HttpPost(url), timeoutMs);
    }

    public Request get(String url) {
        return new Request(new HttpGet(url), DEFAULT_TIMEOUT);
    }

    public HttpResult execute(Abortable request, Header[] headers, HttpEntity entity, String contentType)
            throws IOException, HttpResponseException {
        // The Abortable must come from this class's prepare() or get(); any other implementation
        // fails this cast.
        HttpRequestBase method = ((Request) request).method;
        if (headers != null)
            for (Header header : headers)
                method.addHeader(header);
        // A body is attached only to POST; an entity passed with a GET from get() is ignored.
        if (entity != null && method instanceof HttpPost) {
            // contentType is just a fallback used when the entity names no content type itself.
            if (contentType != null && entity.getContentType() == null)
                method.setHeader("Content-Type", contentType);
            ((HttpPost) method).setEntity(entity);
        }
        return send(method);
    }

    public HttpResult post(String url, String json, Header[] headers) throws IOException, HttpResponseException {
        Request request = prepare(url, DEFAULT_TIMEOUT);
        return execute(request, headers, new StringEntity(json, ContentType.APPLICATION_JSON), null);
    }

    private HttpResult send(HttpRequestBase method) throws IOException, HttpResponseException {
        HttpResponse response = client.execute(method);
        int status = response.getStatusLine().getStatusCode();
        if (status >= 400) {
            // Draining the error body frees the pooled connection before the exception leaves.
            EntityUtils.consumeQuietly(response.getEntity());
            throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
        }
        // On success the body is left unread for the caller to read from the HttpResult.
        return new HttpResult(response);
    }
}
