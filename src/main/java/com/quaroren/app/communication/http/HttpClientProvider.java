package com.quaroren.app.communication.http;

import com.quaroren.app.communication.auth.SSLFactory;

import javax.net.ssl.SSLContext;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Builds the underlying Apache client: retries, connection pool, and the client-certificate TLS
 * context once SSLFactory holds one.
 */
public class HttpClientProvider {

    /**
     * Segmented uploads send the next part while the previous reply is still open, so one route
     * needs many connections.
     */
    private static final int MAX_CONNECTIONS = 64;

    public CloseableHttpClient create(int retryCount) {
        HttpClientBuilder builder = HttpClientBuilder.create()
                .setRetryHandler(new DefaultHttpRequestRetryHandler(retryCount, false))
                .setMaxConnPerRoute(MAX_CONNECTIONS)
                .setMaxConnTotal(MAX_CONNECTIONS)
                .setUserAgent(getUserAgent());
        SSLContext sslContext = SSLFactory.Factory.getContext();
        if (sslContext != null)
            builder.setSSLContext(sslContext);
        return builder.build();
    }

    protected String getUserAgent() {
        return "credcam-android";
    }
}
