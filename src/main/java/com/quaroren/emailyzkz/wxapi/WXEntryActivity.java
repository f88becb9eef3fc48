/*
 * Handles intents from the WeChat SDK. onCreate and onNewIntent each pass the current intent to
 * handleIntent, which calls back onReq or onResp on this activity. Responses are routed first by
 * error code and then by response class. Auth outcomes go to RemWxAuthorizedPrefEver, and share
 * outcomes go out as a broadcast. Requests are routed by type to two private handlers.
 */
package com.quaroren.emailyzkz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.authorized.weixin.WxAuthorizedTag;

/**
 * Receives WeChat callbacks: login results go to RemWxAuthorizedPrefEver, share results go out as
 * an "action_com_quaroren_share_wx" broadcast.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate; onNewIntent uses it without a null check.
     */
    private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.w(WXEntryActivity.class.getSimpleName(),"WxConstants.APP_ID : YOUR_WX_APP_ID");
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls return the newest delivery instead of the launch
		// intent.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		switch (baseReq.getType()) {
		case 3: // get message from WeChat
			handleGetMessage();
			break;
		case 4: // show message from WeChat
			// The cast assumes type 4 arrives as ShowMessageFromWX.Req; any other class throws
			// ClassCastException.
			logShowMessage((ShowMessageFromWX.Req) baseReq);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// On success an auth response passes its login code on and a share response is broadcast
		// with errCode as "result". A successful response of any other class does not reach finish
		// here.
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if(baseResp instanceof SendAuth.Resp){
				SendAuth.Resp authResp = SendAuth.Resp.class.cast(baseResp);
				// authResp.errCode is ERR_OK at this point, because this branch only runs on
				// success.
				RemWxAuthorizedPrefEver.getInstance().notifyEvent(new WxAuthorizedTag(authResp.code,authResp.errCode));
                finish();
			}else if(baseResp instanceof SendMessageToWX.Resp){
				Intent localIntent = new Intent();
				localIntent.putExtra("result", baseResp.errCode);
				localIntent.setAction("action_com_quaroren_share_wx");
				sendBroadcast(localIntent);
				finish();
			}
			break;
		// On cancel only share responses are broadcast, and a cancelled login is not reported to
		// RemWxAuthorizedPrefEver; finish runs for every response class.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if(baseResp instanceof SendMessageToWX.Resp){
                Intent localIntent = new Intent();
                localIntent.putExtra("result", baseResp.errCode);
                localIntent.setAction("action_com_quaroren_share_wx");
                sendBroadcast(localIntent);
                finish();
            }
            finish();


			break;
		default:
			// Every other error code notifies the auth listener with an empty code, even for a
			// share response. A failed share also puts err_code and err_msg in its broadcast.
			RemWxAuthorizedPrefEver.getInstance().notifyEvent(new WxAuthorizedTag("",baseResp.errCode));
            if(baseResp instanceof SendMessageToWX.Resp){
                Intent localIntent = new Intent();
                localIntent.putExtra("result", baseResp.errCode);
                localIntent.putExtra("err_code", baseResp.errCode);
                localIntent.putExtra("err_msg", baseResp.errStr);
                localIntent.setAction("action_com_quaroren_share_wx");
                sendBroadcast(localIntent);
                finish();
            }
            finish();
			break;
		}
	}

	private void handleGetMessage() {
	}

	/**
	 * Assumes the message's media object is a WXAppExtendObject; the cast throws otherwise.
	 */
	private void logShowMessage(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

		StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
		msg.append("description: ");
		msg.append(wxMsg.description);
		msg.append("\n");
		msg.append("extInfo: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("filePath: ");
		msg.append(obj.filePath);
	}

}
