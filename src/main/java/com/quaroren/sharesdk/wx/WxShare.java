/*
 * Shares a web page to WeChat through an IWXAPI that the constructor creates and registers with
 * the app id, so each WxShare can send as soon as it is built. shareWebpage copies the URL, title,
 * description and thumbnail bytes from a WxShareContent into one request. It tags the request with
 * a timestamped transaction and sends it to the scene chosen at construction.
 */
package com.quaroren.sharesdk.wx;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享类
 */
public class WxShare {

    private IWXAPI api;
    private int scene;
    private Context context;
    private String appId;

    /**
     *
     * @param context
     * @param appId 微信应用的APPID
     */
    public WxShare(Context context,String appId,int scene) {
        this.context = context;
        this.appId = appId;
        this.scene = scene;

        api = WXAPIFactory.createWXAPI(context, appId, true);

        // Registration happens here, once, before any sendReq call that shareWebpage makes.
        api.registerApp(appId);
    }


    /**
     * 微信是否安装
     */
    public boolean isInstalled(){
        return api.isWXAppInstalled();
    }


    public void shareWebpage(WxShareContent wxShareContent){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = wxShareContent.getWebpageUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = wxShareContent.getTitle();
        msg.description = wxShareContent.getDescription();

        // The thumbnail bytes are passed in as given; callers can test them with isThumbTooLarge
        // first.
        msg.thumbData = wxShareContent.getThumbData();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // A chat session scene goes to a chat session; every other value goes to the timeline.
        req.scene = scene == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        //调用api接口发送数据到微信
        api.sendReq(req);
    }



    /**
     * thumb限制大小
     */
    public boolean isThumbTooLarge(byte[] bytes) {
        // Anything over 32768 bytes (32 KB) counts as too large; null counts as not too large.
        return bytes != null && bytes.length > 32768;
    }

    private String buildTransaction(final String type) {
        // For example, "webpage" followed by the current milliseconds; a null type gives the
        // milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
