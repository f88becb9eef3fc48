/*
 * Sends text, image and media content to Weibo through an IWeiboShareAPI that the caller supplies.
 * share picks its path from shareType. With 1 it checks the installed app's supported API level,
 * then either sends all three objects in one multi-message or falls back to one single object.
 * With 2 it always sends a multi-message together with auth info and a stored access token. The
 * create methods build the objects that share takes, and isThumbValid lets callers test a
 * thumbnail bitmap first.
 */
package com.quaroren.sharesdk.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.quaroren.sharesdk.ShareResources;
import com.quaroren.sharesdk.wx.WxImageUtil;

public class WeiboShareHelper {

    private IWeiboShareAPI weiboApi=null;
    private Activity activity;
    private String appKey;
    /**
     * A value of 1 selects the app-based path and 2 the path that sends auth info; any other value
     * makes share do nothing.
     */
    private int shareType = 1;

    public WeiboShareHelper(Activity activity, String appKey, int shareType, IWeiboShareAPI iWeiboShareAPI) {
        this.activity = activity;
        this.appKey = appKey;
        this.shareType = shareType;
        weiboApi = iWeiboShareAPI;
    }

    public void share(TextObject textObject,ImageObject imageObject, BaseMediaObject mediaObject) {
        // When all three are null, no request is built and no toast is shown.
        if (textObject == null && imageObject == null && mediaObject == null) {
            return;
        }
        if (this.shareType == 1) {
            if (weiboApi.isWeiboAppSupportAPI()) {
                // An app reporting 10351 or higher gets the multi-message path, which carries
                // text, image and media together; an older app takes only one object.
                if (weiboApi.getWeiboAppSupportAPI() >= 10351) {
                    this.sendMultiMessage(textObject, imageObject, mediaObject);
                } else {
                    // The single object is chosen in this order: media, then text, then image. For
                    // example, text plus an image with no media sends only the text.
                    BaseMediaObject object = mediaObject;
                    if (object == null) {
                        object = textObject != null ? textObject : imageObject;
                    }
                    // A voice object is not sent on this path, so the call ends with no request
                    // and no toast.
                    if(!(object instanceof VoiceObject)) {
                        sendSingleMessage(object);
                    }
                }
            } else {
                // This is shown when the installed app does not support the API; nothing is sent.
                Toast.makeText(activity.getBaseContext(), ShareResources.StringResources.weibosdk_demo_not_support_api_hint, Toast.LENGTH_SHORT).show();
            }
        } else if (this.shareType == 2) {
            sendMultiMessage(textObject, imageObject, mediaObject);
        }
    }
    /**
     * Wraps any mix of the three objects, nulls included, in one message, with the current
     * milliseconds as the transaction id; shareType again decides how it is sent.
     */
    private void sendMultiMessage(TextObject textObject,ImageObject imageObject, BaseMediaObject mediaObject) {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = imageObject;
        weiboMessage.mediaObject = mediaObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        if (shareType == 1) {
            weiboApi.sendRequest(activity, request);
        } else if (shareType == 2) {
            AuthInfo authInfo = new AuthInfo(activity.getBaseContext(), appKey, "http://www.sina.com",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            // A stored token is reused. When none is saved, an empty token is passed, and the
            // listener below stores the token parsed from the bundle that onComplete receives.
            Oauth2AccessToken accessToken = WeiboTokenStore.load(activity.getApplicationContext());
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            weiboApi.sendRequest(activity, request, authInfo, token, new WeiboAuthListener() {
                @Override
                public void onWeiboException(WeiboException e) {

                }
                @Override
                public void onComplete(Bundle bundle) {
                    // The new token replaces the stored one, so later shares with shareType 2 pick
                    // it up.
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    WeiboTokenStore.save(activity.getApplicationContext(), newToken);
                }
                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Sends exactly one object with a millisecond transaction id; share calls it only for apps
     * below the multi-message level.
     */
    private void sendSingleMessage(BaseMediaObject mediaObject) {

        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = mediaObject;

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        weiboApi.sendRequest(activity, request);
    }


    public TextObject createTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    public ImageObject createImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    public WebpageObject createWebpageObject(String title,String text,String url,String defaultText,Bitmap thumbmap){
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = text;

        // 设置缩略图
        mediaObject.setThumbImage(thumbmap);
        mediaObject.actionUrl =  url;
        mediaObject.defaultText = defaultText;
        return mediaObject;
    }

    /**
     * image大小
     */
    public boolean isThumbValid(Bitmap bitmap) {
        // Rejects null, anything over 512000 bytes (500 * 1024) once encoded by getByteSize as
        // full-quality JPEG, and any image that is 92 pixels or less on both sides. For example, a
        // 100x50 image passes the dimension rule because its width exceeds 92.
        if(bitmap == null || WxImageUtil.getByteSize(bitmap) > 500 * 1024 || (bitmap.getWidth() <= 92 && bitmap.getHeight() <= 92)) {
            return false;
        }

        return true;
    }
}
