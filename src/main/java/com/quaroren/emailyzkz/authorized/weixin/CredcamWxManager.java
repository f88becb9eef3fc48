/*
 * Enum singleton that runs the WeChat sign-in. onCreate comes first: it creates and registers the
 * API and subscribes to authorization results; setWxListener chooses who hears the outcome, and
 * bindWxUnionID sends the authorization request. The resulting code arrives as a WxAuthorizedTag
 * event. onAuthCode reports a cancel or error at once, or on a new thread exchanges the code for
 * an access token and then the user profile, calling the listener from that thread.
 */
package com.quaroren.emailyzkz.authorized.weixin;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.EndPointRouter;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.event.FilteredListener;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URLEncoder;

/**
 * WeChat login: asks WeChat for an authorization code (bindWxUnionID), receives it from
 * WXEntryActivity through RemWxAuthorizedPrefEver's event bus, exchanges it for the user's
 * unionid/openid/nickname/head image (WeChat OAuth sns/oauth2/access_token + sns/userinfo) and
 * reports them to the listener.
 */
public enum CredcamWxManager {
    instance;

    private static final String TAG = "CredcamWxManager";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public interface WxListener {
        void onAuthInfo(String unionId, String openId, String photoUrl, String nickName);

        void onError(Exception e);

        void onCancel();
    }

    /**
     * Null until onCreate runs; wxInstalled and bindWxUnionID depend on it.
     */
    private IWXAPI api;
    private WxListener listener;

    private final FilteredListener<WxAuthorizedTag> codeListener = new FilteredListener<WxAuthorizedTag>() {
        @Override
        protected void onEvent(WxAuthorizedTag event) {
            // The event's tag carries the authorization code and its priority carries the WeChat
            // error code.
            onAuthCode(event.getTag(), event.getPriority());
        }
    };

    public void onCreate(Context context) {
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        RemWxAuthorizedPrefEver.getInstance().addObserver(codeListener);
    }

    public boolean wxInstalled() {
        return api.isWXAppInstalled();
    }

    public boolean hasBindedWx() {
        return RemWxAuthorizedPrefEver.getInstance().hasCredWxUnionId();
    }

    public void setWxListener(WxListener listener) {
        this.listener = listener;
    }

    public void bindWxUnionID() {
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what later allows the token to fetch profile fields such as
        // nickname and head image.
        req.scope = "snsapi_userinfo";
        req.state = "credcam_wx_login";
        api.sendReq(req);
    }

    private void onAuthCode(final String code, int errCode) {
        // The listener is read once per result, so replacing it during an exchange does not
        // redirect the one already running.
        final WxListener l = listener;
        // Without a listener the result is dropped.
        if (l == null) return;
        // An empty code means authorization did not produce a code; ERR_USER_CANCEL becomes
        // onCancel, and every other error code becomes onError with that code in its message.
        if (code == null || code.isEmpty()) {
            if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) l.onCancel();
            else l.onError(new Exception("weixin authorize failed: " + errCode));
            return;
        }
        // Both network calls run on this new thread, so listener callbacks arrive off the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first call trades the code and app key for an access token and openid;
                    // the second uses both to fetch the user record.
                    JSONObject token = getJson("sns/oauth2/access_token?appid=" + WX_APP_ID + "&secret="
                            + RemWxAuthorizedPrefEver.getInstance().getAppKey() + "&code=" + URLEncoder.encode(code, "UTF-8")
                            + "&grant_type=authorization_code");
                    JSONObject user = getJson("sns/userinfo?access_token=" + URLEncoder.encode(token.getString("access_token"), "UTF-8")
                            + "&openid=" + URLEncoder.encode(token.getString("openid"), "UTF-8"));
                    // unionid and openid are required, and getString throws into the catch and
                    // onError if either is missing; head image and nickname may be absent and
                    // become null.
                    l.onAuthInfo(user.getString("unionid"), user.getString("openid"), user.optString("headimgurl", null),
                            user.optString("nickname", null));
                } catch (Exception e) {
                    Log.e(TAG, "weixin code exchange failed", e);
                    l.onError(e);
                }
            }
        }).start();
    }

    private static JSONObject getJson(String path) throws Exception {
        // EndPointRouter resolves the relative path to a full URL before the GET runs.
        InputStream in = HttpClientFactory.getInstance().getClient().get(EndPointRouter.getInstance().route(path).url).execute().getContent();
        try {
            JSONObject json = new JSONObject(IOUtils.toString(in, "UTF-8"));
            // A nonzero errcode in the body becomes an exception carrying errmsg, or for example
            // "errcode 123" when the body has errcode 123 and no errmsg.
            if (json.optInt("errcode", 0) != 0) throw new Exception(json.optString("errmsg", "errcode " + json.optInt("errcode")));
            return json;
        } finally {
            // The stream is closed whether parsing succeeds or throws.
            IOUtils.closeQuietly(in);
        }
    }
}
