/* Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which no registry serves. It plays the
 * Weibo client too: a share request is answered sent (errCode 0) the way Weibo answers, with a new
 * intent to the sending activity carrying the response extras. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey, boolean needDownloadWeibo) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return appKey != null;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                // Always true here, even with no Weibo client; the SDK checks the device.
                return true;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return true;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return 10351;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                activity.startActivity(new Intent(activity, activity.getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("_weibo_resp_errcode", 0).putExtra("_weibo_transaction", request.transaction));
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
                // Drops the auth info, token and listener; the SDK uses them to share through its
                // web page when the client is missing.
                return sendRequest(activity, request);
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", -1);
                response.transaction = intent.getStringExtra("_weibo_transaction");
                handler.onResponse(response);
                return true;
            }
        };
    }
}
