/*
 * Runs an Executable client's request as a background task and turns the outcome into either a
 * callback or a shown error. runInBackground calls the client. On ExecuteException it sorts the
 * cause into one of five overridable hooks, stores a ProgressErrorException with a localized
 * message in the inherited error field, and returns null. ProgressAsyncTask then reads that field:
 * on error the JsonProgressDialog built here closes and toasts the message, otherwise the
 * ResultListener gets the client and result. The dialog and the alive checks share the
 * constructor's Context.
 */
package com.quaroren.asynctask;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.TypedExecutable;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.conn.ConnectionPoolTimeoutException;

public class JsonTask<T> extends ProgressAsyncTask<Void, Integer, T> {

    protected Context context;
    protected Executable<T> client;
    protected ResultListener<T> callback;

    /**
     * context.getResources() is read before any field is set, and those resources supply every
     * error message built in runInBackground.
     */
    public JsonTask(Executable<T> client, ResultListener<T> callback, Context context, String logTag) {
        super(context.getResources(), logTag);
        this.context = context;
        this.client = client;
        this.callback = callback;
    }

    @Override
    protected T runInBackground(Void[] params) {
        try {
            // A TypedExecutable client is called through that interface's execute, any other
            // through Executable.execute; the returned value becomes the task result, and a null
            // returned without an exception still reaches onSuccess.
            return client instanceof TypedExecutable ? ((TypedExecutable<T, ?>) TypedExecutable.class.cast(client))
                      .execute() :
                    client.execute();
        } catch (ExecuteException ee) {
            // Each hook below runs before error is assigned, so an override still sees the field's
            // earlier value; the hooks run inside runInBackground, not in the post-execute step.
            if (ee.getCause() != null) {
                Throwable throwable = ee.getCause();
                if (throwable instanceof JsonParseException) {
                    onClientError(ee);
                    error = new ProgressErrorException(
                            resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegalentity),
                            resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegalentity), ee);
                } else if (throwable instanceof HttpResponseException) {
                    HttpResponseException code =
                            HttpResponseException.class.cast(throwable);
                    // Codes split as follows: 503 or any value of 500 and above is a server error,
                    // 400 and 404 are client errors, 401 and 403 are auth errors, and anything
                    // else, such as 302 or 429, is reported as a network error.
                    if (code.getErrorcode() >= 500) {
                        onServerError(ee);
                        error = new ProgressErrorException(resources.getString(ResourceIds.StringRes.err_server),
                                resources.getString(ResourceIds.StringRes.err_server), ee);
                    } else if (400 == code.getErrorcode() || 404 == code.getErrorcode()) {
                        onClientError(ee);
                        error = new ProgressErrorException(
                                resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal400),
                                resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal400), ee);
                    } else if (401 == code.getErrorcode() || 403 == code.getErrorcode()) {
                        onAuthError(ee);
                        error = new ProgressErrorException(
                                resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal401),
                                resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal401), ee);
                    } else {
                        onNetworkError(ee);
                        error = new ProgressErrorException(
                                resources.getString(ResourceIds.StringRes.at_err_network_abnormal),
                                resources.getString(ResourceIds.StringRes.at_err_network_abnormal), ee);
                    }
                } else if (throwable instanceof ConnectionPoolTimeoutException) {
                    // Tested ahead of IOException, which ConnectionPoolTimeoutException extends,
                    // so a pool timeout reaches onClientError rather than onIoError.
                    onClientError(ee);
                    error = new ProgressErrorException(resources.getString(ResourceIds.StringRes.at_err_network_abnormal),
                            resources.getString(ResourceIds.StringRes.at_err_network_abnormal), ee);
                } else if(throwable instanceof IOException){
                    onIoError(ee);
                    error = new ProgressErrorException(
                            resources.getString(ResourceIds.StringRes.at_err_as_protocol_io_exception),
                            resources.getString(ResourceIds.StringRes.at_err_as_protocol_io_exception), ee);
                } else if (throwable instanceof SocketException) {
                    onNetworkError(ee);
                    error = new ProgressErrorException(
                            resources.getString(ResourceIds.StringRes.at_err_network_abnormal),
                            resources.getString(ResourceIds.StringRes.at_err_network_abnormal), ee);
                } else if (throwable instanceof NetworkErrorException) {
                    onNetworkError(ee);
                    error = new ProgressErrorException(
                            resources.getString(ResourceIds.StringRes.at_err_network_abnormal),
                            resources.getString(ResourceIds.StringRes.at_err_network_abnormal), ee);
                } else {
                    onClientError(ee);
                    error = new ProgressErrorException(
                            resources.getString(ResourceIds.StringRes.at_err_connection_server),
                            resources.getString(ResourceIds.StringRes.at_err_connection_server), ee);
                }
            } else {
                // An ExecuteException with no cause is handled like an unknown cause, with the
                // same connection-server message.
                onClientError(ee);
                error = new ProgressErrorException(resources.getString(ResourceIds.StringRes.at_err_connection_server),
                        resources.getString(ResourceIds.StringRes.at_err_connection_server), ee);
            }
        }
        // Every failure path ends with a null result; onPostExecute tells failure apart by the
        // error field, not by this value.
        return null;
    }

    /**
     * Empty hooks for subclasses; each receives the original ExecuteException, whose cause decided
     * which one ran.
     */
    protected void onServerError(ExecuteException ee) {
    }

    protected void onClientError(ExecuteException ee) {
    }

    protected void onNetworkError(ExecuteException ee) {
    }

    protected void onAuthError(ExecuteException ee) {
    }

    protected void onIoError(ExecuteException ee) {
    }

    @Override
    protected void onSuccess(T result) {
        // Reached only when no error was stored.
        callback.onResult(client, result);
    }

    /**
     * ProgressAsyncTask calls this only for a non-null result that arrives after a cancel.
     */
    @Override
    protected void onCancelledResult(T result) {
        // discard the result by default.
    }

    /**
     * Never null here, so this task's failures go to the dialog's showError, not to
     * onErrorWithoutProgress.
     */
    @Override
    protected ProgressView<Integer> createProgressView() {
        return new JsonProgressDialog(context);
    }

    /**
     * Wraps a LoadingDialog as a ProgressView; touches outside it cannot close it, so they never
     * trigger the task-cancelling dismiss listener.
     */
    static class JsonProgressDialog implements ProgressView<Integer> {

        private LoadingDialog dialog;
        private Context context;

        public JsonProgressDialog(Context context) {
            dialog = new LoadingDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            this.context = context;
        }

        public void show() {
            // Skipped for a finishing or destroyed Activity, whose window can no longer host a
            // dialog; the dialog then never appears.
            if(isContextAlive(context)) {
                dialog.show();
            }
        }

        public void dismiss() {
            if(isContextAlive(context)) {
                dialog.dismiss();
            }
        }

        public void onProgress(Integer progress) {

        }

        /**
         * Closes the dialog first, then toasts getDlgMessage, the user-facing text of the error.
         */
        public void showError(ProgressErrorException e) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            Toast.makeText(context, e.getDlgMessage(), Toast.LENGTH_LONG).show();
        }

        public boolean isShowing() {
            return dialog.isShowing();
        }

        public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            dialog.setOnDismissListener(onDismissListener);
        }

        /**
         * Returning true lets onPostExecute close the dialog before onSuccess runs.
         */
        public boolean shouldDismissOnSuccess() {
            return true;
        }
    }


    /**
     * isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices are judged by
     * isFinishing alone.
     */
    protected static boolean isActivityAlive(Activity activity) {
        return activity != null
                && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());

    }

    /**
     * A non-Activity context, such as an application context, has no lifecycle to check and counts
     * as alive whenever it is non-null.
     */
    protected static boolean isContextAlive(Context context) {
        if(context instanceof Activity) {
            return isActivityAlive((Activity)context);
        } else {
            return context != null;
        }
    }
}
