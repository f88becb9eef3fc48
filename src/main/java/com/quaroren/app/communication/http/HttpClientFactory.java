package com.quaroren.app.communication.http;

/**
 * Process-wide source of the HTTP client. Installing a provider or changing the retry count makes
 * the next getClient() build a fresh client.
 */
public class HttpClientFactory {

    private static final HttpClientFactory instance = new HttpClientFactory();

    private int retryCount = 3;
    private HttpClientProvider provider = new HttpClientProvider();
    private AbortableHttpClient client;

    public static HttpClientFactory getInstance() {
        return instance;
    }

    public synchronized HttpClientFactory setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        // The next getClient() builds a client with the new count; a client handed out earlier
        // keeps the old one.
        client = null;
        return this;
    }

    public synchronized HttpClientFactory setClientBuilder(HttpClientProvider provider) {
        this.provider = provider;
        client = null;
        return this;
    }

    public synchronized AbortableHttpClient getClient() {
        // Built lazily under the lock, so concurrent callers share one client.
        if (client == null)
            client = new AbortableHttpClient(provider.create(retryCount));
        return client;
    }
}
