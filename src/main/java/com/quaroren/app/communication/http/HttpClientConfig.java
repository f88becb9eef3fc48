package com.quaroren.app.communication.http;

/**
 * Client configuration with the default settings of HttpClientProvider.
 */
public class HttpClientConfig extends HttpClientProvider {
}
