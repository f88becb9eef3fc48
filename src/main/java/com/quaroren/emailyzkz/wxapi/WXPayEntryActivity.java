/*
 * Relays WeChat pay callback intents into the app. Each intent delivered on create or as a new
 * intent is nested in a broadcast whose action is the WxapiPayedBroadcastReceiver class name, and
 * the activity then finishes.
 */
package com.quaroren.emailyzkz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaroren.cashier.WxapiPayedBroadcastReceiver;

public class WXPayEntryActivity extends Activity {
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (getIntent() != null) {
			forwardPayResult(getIntent());
		}
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if ((getIntent()) != null) {
            forwardPayResult(intent);
        }

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void forwardPayResult(Intent paramIntent) {
		Intent localIntent = new Intent(WxapiPayedBroadcastReceiver.class.getName());
		// Setting the package limits delivery to receivers inside this app.
		localIntent.setPackage(getPackageName());
		// The whole incoming intent is nested as an extra under payEventExtra, so the receiver
		// reads the SDK's fields from it.
		localIntent.putExtra(WxapiPayedBroadcastReceiver.payEventExtra, paramIntent);
		sendBroadcast(localIntent);
		finish();
	}

}
