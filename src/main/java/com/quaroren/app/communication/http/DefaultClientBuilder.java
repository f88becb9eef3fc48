package com.quaroren.app.communication.http;

/**
 * Client builder with the default settings of HttpClientProvider.
 */
public class DefaultClientBuilder extends HttpClientProvider {
}
