/*
 * Saves and restores a Weibo access token and its expiry as strings in a private SharedPreferences
 * file, so a later share can reuse them.
 */
package com.quaroren.sharesdk.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token between shares (SharedPreferences "weibo_token").
 */
public class WeiboTokenStore {
    private static final String PREFS = "weibo_token";

    public static Oauth2AccessToken load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("access_token", null);
        // A missing access_token means nothing was saved, and the method returns null. The expiry
        // is read only once a token exists, and it may itself be null.
        return token == null ? null : new Oauth2AccessToken(token, prefs.getString("expires_in", null));
    }

    public static void save(Context context, Oauth2AccessToken token) {
        // A null token leaves the stored values untouched; it does not clear them.
        if (token == null) return;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("access_token", token.getToken())
                .putString("expires_in", token.getExpiresIn())
                .apply();
    }
}
