/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk), which no registry serves. */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public void toBundle(Bundle b) {
        super.toBundle(b);
        b.putString("_wxapi_payresp_prepayid", prepayId);
    }

    @Override
    public void fromBundle(Bundle b) {
        super.fromBundle(b);
        prepayId = b.getString("_wxapi_payresp_prepayid");
    }
}
