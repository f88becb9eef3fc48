/*
 * Runs an Executable client's request as a background task behind a loading dialog, but first asks
 * NetworkMonitor whether a connection exists. When it does not, the task fails at once with a
 * network message and never calls the client. Otherwise an ExecuteException is sorted by its cause
 * into overridable hooks, and a ProgressErrorException is stored in the inherited error field.
 * ProgressAsyncTask then shows that error through NetworkProgressDialog or passes the result to
 * the ResultListener. onTaskFinished gives subclasses one place to react after a success, a cancel
 * with a non-null result, or an error with no progress view.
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
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.net.NetworkMonitor;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.conn.ConnectionPoolTimeoutException;

public class NetworkJsonTask<T> extends ProgressAsyncTask<Void, Integer, T> {
    protected Context context;
    protected Executable<T> client;
    protected ResultListener<T> callback;

    public NetworkJsonTask(Executable<T> client,ResultListener<T> callback,
                           Context context, String logTag) {
        // Resources from this context supply every error message; the same context later hosts the
        // dialog and toasts.
        super(context.getResources(),logTag);
        this.context = context;
        this.client = client;
        this.callback = callback;
    }

    @Override
    protected T runInBackground(Void[] voids) {
        try {
           // When offline, error is set before onNetworkError runs, the reverse of the catch
           // branches, and the hook gets a new ExecuteException carrying only the message, with no
           // cause.
           if(NetworkMonitor.getInstance().isConnected()){
               return client.execute();
           }else{
               error = new ProgressErrorException(
                       resources.getString(ResourceIds.StringRes.at_err_network_abnormal),
                       resources.getString(ResourceIds.StringRes.at_err_network_abnormal));
               onNetworkError((new ExecuteException(resources.getString(ResourceIds.StringRes.at_err_network_abnormal))));
           }
        } catch (ExecuteException ee) {
            // The hooks below run before error is assigned, so an override still sees the field's
            // earlier value.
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
                    // For example, 503 goes to onServerError, 404 to onClientError, 403 to
                    // onAuthError, and an unlisted code such as 302 to onNetworkError.
                    if (code.getErrorcode() >= 500) {
                        onServerError(ee);
                        error = new ProgressErrorException(resources.getString(ResourceIds.StringRes.err_server),
                                resources.getString(ResourceIds.StringRes.err_server), ee);
                    } else if (400 == code.getErrorcode() || 404 == code.getErrorcode()) {
                        onClientError(ee);
                        error = new ProgressErrorException(resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal400),
                                resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal400), ee);
                    } else if (401 == code.getErrorcode() || 403 == code.getErrorcode()) {
                        onAuthError(ee);
                        error = new ProgressErrorException(resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal401),
                                resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal401), ee);
                    } else {
                        onNetworkError(ee);
                        error = new ProgressErrorException(
                                resources.getString(ResourceIds.StringRes.at_err_network_abnormal),
                                resources.getString(ResourceIds.StringRes.at_err_network_abnormal), ee);
                    }
                } else if (throwable instanceof ConnectionPoolTimeoutException) {
                    // Tested ahead of IOException, which ConnectionPoolTimeoutException extends,
                    // so a pool timeout gets the connection-time-out message and onClientError
                    // instead of onIoError.
                    onClientError(ee);
                    error = new ProgressErrorException(
                            resources.getString(ResourceIds.StringRes.at_err_connection_time_out),
                            resources.getString(ResourceIds.StringRes.at_err_connection_time_out), ee);
                } else if(throwable instanceof IOException){
                    onIoError(ee);
                    error = new ProgressErrorException(
                            resources.getString(ResourceIds.StringRes.at_err_as_protocol_io_exception),
                            resources.getString(ResourceIds.StringRes.at_err_as_protocol_io_exception), ee);
                } else if (throwable instanceof SocketException) {
                    onNetworkError(ee);
                    error = new ProgressErrorException(
                            resources.getString(ResourceIds.StringRes.at_err_connection_time_out),
                            resources.getString(ResourceIds.StringRes.at_err_connection_time_out), ee);
                } else if (throwable instanceof NetworkErrorException) {
                    onNetworkError(ee);
                    error = new ProgressErrorException(
                            resources.getString(ResourceIds.StringRes.at_err_network_abnormal),
                            resources.getString(ResourceIds.StringRes.at_err_network_abnormal), ee);
                }
                else {
                    onClientError(ee);
                    error = new ProgressErrorException(
                            resources.getString(ResourceIds.StringRes.at_err_connection_server),
                            resources.getString(ResourceIds.StringRes.at_err_connection_server), ee);
                }
            } else {
                // An ExecuteException without a cause is handled like an unknown cause.
                onClientError(ee);
                error = new ProgressErrorException(resources.getString(ResourceIds.StringRes.at_err_connection_server),
                        resources.getString(ResourceIds.StringRes.at_err_connection_server), ee);
            }
        }
        // Both the offline path and every caught failure end here with null; only the error field
        // marks them as failures.
        return null;
    }

    /**
     * Empty hooks for subclasses, each given the ExecuteException whose cause selected it.
     */
    protected void onIoError(ExecuteException ee) {

    }

    protected void onServerError(ExecuteException ee) {

    }

    protected void onClientError(ExecuteException ee) {

    }

    protected void onNetworkError(ExecuteException ee) {

    }

    protected void onAuthError(ExecuteException ee) {
    }

    @Override
    protected void onSuccess(T result) {
        // The listener receives the result before onTaskFinished runs.
        callback.onResult(client,result);
        onTaskFinished();
    }

    @Override
    protected void onErrorWithoutProgress(ProgressErrorException error) {
        onTaskFinished();
    }

    @Override
    protected void onCancelledResult(T result) {
        onTaskFinished();
    }

    /** Runs on the main thread when the task has ended: after its result, an error or a cancel. */
    protected void onTaskFinished() {
    }

    @Override
    protected ProgressView<Integer> createProgressView() {
        // Never null here, so onPostExecute shows failures through this dialog.
        return new NetworkJsonTask.NetworkProgressDialog(context);
    }

    /**
     * Wraps a LoadingDialog as a ProgressView; touches outside it cannot close it, so they never
     * trigger the dismiss listener that cancels the task.
     */
    static class NetworkProgressDialog implements ProgressView<Integer> {

        private LoadingDialog dialog;
        private Context context;

        public NetworkProgressDialog(Context context) {
            dialog = new LoadingDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            this.context = context;
        }

        public void show() {
            // Skipped for a finishing or destroyed Activity, whose window can no longer host a
            // dialog.
            if(isContextAlive(context)) {
                dialog.show();
            }
        }

        public void dismiss() {
            if(isContextAlive(context)) {
                dialog.dismiss();
            }
        }

        /**
         * Progress values are ignored.
         */
        public void onProgress(Integer progress) {

        }

        /**
         * Closes the dialog first, then toasts getDlgMessage, the user-facing text.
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
         * Returning true lets onPostExecute close the dialog on success.
         */
        public boolean shouldDismissOnSuccess() {
            return true;
        }
    }


    /**
     * isDestroyed exists only from API 17, so older devices are judged by isFinishing alone.
     */
    protected static boolean isActivityAlive(Activity activity) {
        return activity != null
                && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());

    }

    /**
     * A non-Activity context counts as alive whenever it is non-null.
     */
    protected static boolean isContextAlive(Context context) {
        if(context instanceof Activity) {
            return isActivityAlive((Activity)context);
        } else {
            return context != null;
        }
    }

}
