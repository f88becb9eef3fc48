/*
 * Thin view over an Apache response that AbortableHttpClient builds after its status check; the
 * body stays unread until a caller reads it.
 */
package com.quaroren.app.communication.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * A successful HTTP answer; its body is read through getEntity() or getContent().
 */
public class HttpResult {

    private final HttpResponse response;

    public HttpResult(HttpResponse response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.getStatusLine().getStatusCode();
    }

    public HttpEntity getEntity() {
        return response.getEntity();
    }

    public InputStream getContent() {
        try {
            HttpEntity entity = response.getEntity();
            // A response without a body gives null rather than an empty stream.
            return entity == null ? null : entity.getContent();
        } catch (IOException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
