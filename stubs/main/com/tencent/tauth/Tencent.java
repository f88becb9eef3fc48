/* Stand-in for the QQ open SDK (com.tencent.tauth, open_sdk), which no registry serves.
 * Plays the QQ app too: a share is answered sent ({"ret":0}) on the main thread. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerSent(listener);
    }

    public void sendToMyComputer(Activity activity, Bundle params, IUiListener listener) {
        answerSent(listener);
    }

    /** Results already reach the listener directly; nothing is pending here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void answerSent(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    listener.onError(new UiError(-6, e.getMessage(), appId));
                }
            }
        });
    }
}
