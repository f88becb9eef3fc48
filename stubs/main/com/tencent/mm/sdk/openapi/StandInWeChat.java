/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk), which no registry serves.
 * It also plays the WeChat app: every request is answered the way WeChat answers, by starting
 * <package>.wxapi.WXEntryActivity (WXPayEntryActivity for pay) with the response in the extras.
 * Login answers with a fresh authorization code, share answers sent, pay answers unpaid
 * (user cancelled) unless a test calls setPaid(true). */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class StandInWeChat implements IWXAPI {
    private static boolean paid;
    private final Context context;
    private final String appId;

    StandInWeChat(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** For tests only: how the WeChat app answers the next pay requests. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    public boolean registerApp(String appId) {
        return appId != null && appId.equals(this.appId);
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        BaseResp resp;
        String entry = ".wxapi.WXEntryActivity";
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = "wxcode-" + UUID.randomUUID().toString().replace("-", "");
            auth.state = ((SendAuth.Req) req).state;
            resp = auth;
        } else if (req instanceof SendMessageToWX.Req) {
            resp = new SendMessageToWX.Resp();
        } else if (req instanceof PayReq) {
            PayResp pay = new PayResp();
            pay.prepayId = ((PayReq) req).prepayId;
            pay.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            resp = pay;
            entry = ".wxapi.WXPayEntryActivity";
        } else {
            return false;
        }
        resp.transaction = req.transaction;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent().setClassName(context.getPackageName(), context.getPackageName() + entry)
                .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle b = intent == null ? null : intent.getExtras();
        if (b == null || !b.containsKey("_wxapi_command_type")) {
            return false;
        }
        BaseResp resp;
        switch (b.getInt("_wxapi_command_type")) {
            case 1:
                resp = new SendAuth.Resp();
                break;
            case 2:
                resp = new SendMessageToWX.Resp();
                break;
            case 5:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.fromBundle(b);
        handler.onResp(resp);
        return true;
    }
}
