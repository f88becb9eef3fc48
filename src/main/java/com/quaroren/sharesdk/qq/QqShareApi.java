/*
 * Shares a titled link with a summary and an image through the Tencent SDK, always calling the SDK
 * on the main thread. shareContent copies the fields of a ShareContent into a Bundle and posts the
 * share call to a main-looper Handler. It may therefore be called from any thread and returns
 * before sharing starts. ShareListener logs each callback and passes it on.
 */
package com.quaroren.sharesdk.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqShareApi {

    private Tencent tencent;

    private Context context;

    private String appId;

    /**
     * Bound to the main looper so the posted SDK call runs on the UI thread.
     */
    private Handler mainHandler;

    public QqShareApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        mainHandler = new Handler(Looper.getMainLooper());
        tencent = Tencent.createInstance(appId, context);
    }

    public void shareContent(ShareContent shareContent, IUiListener listener) {

        Bundle params = new Bundle();
        params.putString("title", shareContent.title);
        params.putString("targetUrl", shareContent.targetUrl);
        params.putString("summary", shareContent.summary);
        // localImage decides whether imageUrl is sent as a local file path or as a remote URL;
        // only one of the two keys is ever set.
        if (shareContent.localImage) {
            params.putString("imageLocalUrl", shareContent.imageUrl);
        } else {
            params.putString("imageUrl", shareContent.imageUrl);
        }
        // Request type 1 is sent with every share made by this method.
        params.putInt("req_type", 1);
        postShare(params, listener);
    }

    private void postShare(final Bundle bundle, final IUiListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The cast runs when the posted task runs, so a context that is not an Activity
                // throws on the main thread, not inside shareContent.
                tencent.shareToQQ((Activity) context, bundle, new ShareListener(listener));
            }
        });
    }

    /**
     * A null listener is allowed; each callback is then only logged.
     */
    private static class ShareListener implements IUiListener {

        private IUiListener listener;

        public ShareListener(IUiListener listener) {
            this.listener = listener;

        }

        @Override
        public void onError(UiError e) {
            Log.w("QQShareApi", "onError:{ errorCode:" + e.errorCode + " message:" + e.errorMessage + " detail message:" + e.errorDetail + " }");

            if (listener != null) {
                listener.onError(e);
            }
        }

        @Override
        public void onComplete(Object o) {
            Log.w("QQShareApi", "onComplete:" + o.toString());
            if (listener != null) {
                listener.onComplete(o);
            }
        }

        @Override
        public void onCancel() {
            Log.w("QQShareApi", "onCancel:");
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
