/*
 * Keeps one WxapiPayProxy for a Context and PayCallback pair. startPay hands the previous proxy to
 * destroyQuietly, then creates a new one with the caller's appId and sourceId and starts it with
 * the pay parameters; onDestroy hands the current proxy to destroyQuietly.
 */
package com.quaroren.cashier;

import android.content.Context;

import com.quaroren.access.sdk.param.result.PayParams;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;

public class PayTaskHandler implements Destroyable {
    private final Context context;
    private WxapiPayProxy task;
    private final PayCallback callback;

    public PayTaskHandler(Context context, PayCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void startPay(PayParams params, String appId, String sourceId) {
        // The old proxy is passed on before the field is overwritten, since no other reference to
        // it is kept here.
        TaskUtils.destroyQuietly(task);
        task = new WxapiPayProxy(context, callback, appId, sourceId);
        task.startWxPay(params);
    }

    @Override
    public void onDestroy() {
        TaskUtils.destroyQuietly(task);
    }

    /**
     * The same callback is handed to every proxy this handler creates.
     */
    public interface PayCallback {
        void onError(String msg, int code);

        void onFinished();
    }
}
