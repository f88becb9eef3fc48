/*
 * Sends a single file to the user's computer through the Tencent SDK and passes the SDK's
 * callbacks on to the caller's listener after logging them. The constructor creates the SDK
 * instance from the app id. shareFile packs the title, summary and file name into a Bundle and
 * hands it to sendToMyComputer with the stored context, which must be an Activity.
 */
package com.quaroren.sharesdk.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QqSendToComputer {

    private Tencent tencent;

    private Context context;

    private String appId;

    public QqSendToComputer(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        tencent = Tencent.createInstance(appId, context);
    }

    public void shareFile(String title, String summary, String filename, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("app_name", "ag");
        params.putString("title", title);
        params.putInt("req_type", 5);
        params.putString("description", summary);
        ArrayList<String> list = new ArrayList<String>();
        // The file goes in as a one-element list under file_data.
        list.add(filename);
        params.putStringArrayList("file_data", list);
        sendBundle(params, listener);
    }

    private void sendBundle(final Bundle bundle, final IUiListener listener) {
        // The stored context is cast here, so a context that is not an Activity throws
        // ClassCastException.
        tencent.sendToMyComputer((Activity) context, bundle, new SendListener(listener));
    }

    /**
     * Logs each callback and forwards it; a null listener is allowed and only gets the log line.
     */
    private static class SendListener implements IUiListener {

        private IUiListener listener;

        public SendListener(IUiListener listener) {
            this.listener = listener;

        }

        @Override
        public void onError(UiError e) {
            Log.w("QQSendToCompute", "onError:{ errorCode:" + e.errorCode + " message:" + e.errorMessage + " detail message:" + e.errorDetail + " }");

            if (listener != null) {
                listener.onError(e);
            }
        }

        @Override
        public void onComplete(Object o) {
            Log.w("QQSendToCompute", "onComplete:" + o.toString());
            if (listener != null) {
                listener.onComplete(o);
            }
        }

        @Override
        public void onCancel() {
            Log.w("QQSendToCompute", "onCancel:");
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
