/*
 * Runs an Executable request and reports the outcome to a ResultListener. onSuccess passes the
 * result and onErrorWithoutProgress passes null. runInBackground first checks connectivity through
 * NetworkMonitor, then executes the request. Any ExecuteException is classified by the deepest
 * cause in its chain, which picks one of the overridable hooks and the localized message stored in
 * the inherited error field. The hooks are empty here, so subclasses can react to each kind of
 * failure without changing how the listener is told.
 */
package com.quaroren.asynctask;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.runtime.NoProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.net.NetworkMonitor;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * 网络操作的封装。
 * <p/>
 */
public class NetworkTask<T> extends NoProgressAsyncTask<Void, Integer, T> {

    protected Context context;
    protected Executable<T> request;
    protected ResultListener<T> listener;

    /**
     * contentDesc and the context's Resources go to the base class, and the error texts below are
     * read through the inherited resources field.
     */
    public NetworkTask(Executable<T> request, ResultListener<T> listener, Context context, String contentDesc) {
        super(context.getResources(), contentDesc);
        this.request = request;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected T runInBackground(Void[] voids) {
        T ret = null;
        try {
            // When offline the request is never executed and ret stays null. The error is set
            // before the hook runs, and the hook gets a new ExecuteException that has no cause.
            if (NetworkMonitor.getInstance().isConnected()) {
                ret = this.request.execute();
            } else {
                this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_network_abnormal),
                        this.resources.getString(ResourceIds.StringRes.at_err_network_abnormal));
                this.onNetworkError(new ExecuteException(this.resources.getString(ResourceIds.StringRes.at_err_network_abnormal)));
            }
        } catch (ExecuteException e) {
            // Follows getCause to the end of the chain, so wrappers do not hide the real failure.
            // For an ExecuteException wrapping an IOException that wraps a SocketTimeoutException,
            // rootCause ends as the SocketTimeoutException. If e has no cause, rootCause stays
            // null.
            Throwable causeThrowable = e.getCause();
            Throwable rootCause = causeThrowable;
            while (causeThrowable != null) {
                rootCause = causeThrowable;
                causeThrowable = causeThrowable.getCause();
            }
            if (rootCause != null) {
                int code;
                if (rootCause instanceof HttpResponseException) {
                    // The code picks the branch. 500 and above counts as a server error, 400 and
                    // 404 share the illegal400 text, and 401 and 403 share the illegal401 text.
                    // Any other code, such as 302, falls through to the network-abnormal message.
                    code = HttpResponseException.class.cast(rootCause).getErrorcode();
                    if (code >= 500) {
                        this.onServerError(e);
                        this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.err_server),
                                this.resources.getString(ResourceIds.StringRes.err_server), e);
                    } else if (400 == code || 404 == code) {
                        this.onBadRequest(e);
                        this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal400),
                                this.resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal400), e);
                    } else if (401 == code || 403 == code) {
                        this.onUnauthorized(e);
                        this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal401),
                                this.resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal401), e);
                    } else {
                        this.onNetworkError(e);
                        this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_network_abnormal),
                                this.resources.getString(ResourceIds.StringRes.at_err_network_abnormal), e);
                    }
                } else if (rootCause instanceof SocketTimeoutException) {
                    // A read timeout and a connect timeout both report the time-out text through
                    // onNetworkError.
                    this.onNetworkError(e);
                    this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_connection_time_out),
                            this.resources.getString(ResourceIds.StringRes.at_err_connection_time_out), e);
                } else if (rootCause instanceof ConnectTimeoutException) {
                    this.onNetworkError(e);
                    this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_connection_time_out),
                            this.resources.getString(ResourceIds.StringRes.at_err_connection_time_out), e);
                } else if (rootCause instanceof ConnectionPoolTimeoutException) {
                    this.onBadRequest(e);
                    this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_connection_time_out),
                            this.resources.getString(ResourceIds.StringRes.at_err_connection_time_out), e);
                } else if (rootCause instanceof IOException) {
                    // Any IOException not matched above lands here, with the protocol IO message
                    // via onIoError.
                    this.onIoError(e);
                    this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_as_protocol_io_exception),
                            this.resources.getString(ResourceIds.StringRes.at_err_as_protocol_io_exception), e);
                } else if (rootCause instanceof SocketException) {
                    this.onBadRequest(e);
                    this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_connection_time_out),
                            this.resources.getString(ResourceIds.StringRes.at_err_connection_time_out), e);
                } else if (rootCause instanceof HttpHostConnectException) {
                    this.onBadRequest(e);
                    this.error = new ProgressErrorException(e.getMessage(), e.getMessage(), e);
                } else if (rootCause instanceof NetworkErrorException) {
                    // NetworkErrorException is not an IOException, so it needs its own test.
                    this.onNetworkError(e);
                    this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_network_abnormal),
                            this.resources.getString(ResourceIds.StringRes.at_err_network_abnormal), e);
                } else {
                    // Any other root cause, for instance a RuntimeException thrown inside the
                    // request, gets the connection-server text.
                    this.onNetworkError(e);
                    this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_connection_server),
                            this.resources.getString(ResourceIds.StringRes.at_err_connection_server), e);
                }
            } else {
                // 无法确定错误原因，直接使用异常信息
                this.onBadRequest(e);
                // e's own message is used for both texts, and it may be null if the exception was
                // built without one.
                this.error = new ProgressErrorException(e.getMessage(), e.getMessage(), e);
            }
        }
        // ret holds execute's value on success and null on every failure path.
        return ret;
    }

    /**
     * The five hooks are no-ops. Outside the offline path they run just before the error field is
     * assigned, so an override cannot read the new error.
     */
    protected void onBadRequest(ExecuteException e) {
    }

    protected void onServerError(ExecuteException e) {
    }

    protected void onIoError(ExecuteException e) {
    }

    protected void onNetworkError(ExecuteException e) {
    }

    protected void onUnauthorized(ExecuteException e) {
    }

    /**
     * The request is passed back with the result so one listener can tell which request finished.
     */
    @Override
    protected void onSuccess(T result) {
        this.listener.onResult(this.request, result);
    }

    /**
     * A cancelled task does not notify the listener.
     */
    @Override
    protected void onCancelledResult(T result) {
    }

    /**
     * A failed request reaches the listener too, with a null result.
     */
    @Override
    protected void onErrorWithoutProgress(ProgressErrorException error) {
        this.listener.onResult(this.request, null);
    }
}
