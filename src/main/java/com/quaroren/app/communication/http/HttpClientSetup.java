package com.quaroren.app.communication.http;

import android.content.Context;

/**
 * Client set up for the app: the user agent names the app package.
 */
public class HttpClientSetup extends HttpClientProvider {

    private final String packageName;

    public HttpClientSetup(Context context) {
        this.packageName = context.getPackageName();
    }

    @Override
    protected String getUserAgent() {
        // The user agent is the app's package name instead of the provider default.
        return packageName;
    }
}
