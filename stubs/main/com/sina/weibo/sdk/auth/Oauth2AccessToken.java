/* Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which no registry serves. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private final String token;
    private final String expiresIn;

    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        this.expiresIn = expiresIn;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        // Reads token and expiry; the SDK also reads the uid.
        return bundle == null ? null : new Oauth2AccessToken(bundle.getString("access_token"), bundle.getString("expires_in"));
    }

    public String getToken() {
        return token;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}
