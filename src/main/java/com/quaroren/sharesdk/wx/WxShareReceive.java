/*
 * Receives a broadcast that carries a WeChat response code and turns it into exactly one call on
 * the WxShareCallback given at construction.
 */
package com.quaroren.sharesdk.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WxShareReceive extends BroadcastReceiver{

    private WxShareCallback callback;

    public WxShareReceive(WxShareCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "result" extra reads as 2.
        int result = intent.getIntExtra("result", 2);

        // With a null callback, the broadcast is consumed with no effect.
        if (callback != null) {
            switch (result) {
                case BaseResp.ErrCode.ERR_OK:
                    callback.onSuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    callback.onCancel();
                    break;
                default:

                    // Any code other than success or user cancel is treated as an error; a missing
                    // err_code becomes -1, and err_msg may be null.
                    callback.onError(intent.getIntExtra("err_code", -1), intent.getStringExtra("err_msg"));
                    break;
            }
        }
    }
}
