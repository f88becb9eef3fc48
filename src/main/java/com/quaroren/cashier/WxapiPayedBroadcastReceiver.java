/*
 * Hands a pay broadcast to the IWXAPI: onReceive reads the Intent stored under payEventExtra and
 * passes it, with the event handler given at construction, to api.handleIntent.
 */
package com.quaroren.cashier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 支付广播
 */
public class WxapiPayedBroadcastReceiver extends BroadcastReceiver {
    /**
     * Senders must put the inner Intent under this key; it is public static and not final.
     */
    public static String payEventExtra="wxpay_event";
    private final IWXAPI api;
    private final IWXAPIEventHandler eventHandler;

    WxapiPayedBroadcastReceiver(IWXAPI api, IWXAPIEventHandler eventHandler) {
              this.api = api;
              this.eventHandler = eventHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
              // The extra is itself an Intent nested as a Parcelable inside the broadcast, not the
              // broadcast Intent.
              api.handleIntent(intent.<Intent>getParcelableExtra(payEventExtra),eventHandler);
    }
}
