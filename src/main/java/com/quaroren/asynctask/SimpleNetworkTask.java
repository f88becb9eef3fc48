/*
 * Does the same job as NetworkTask, running an Executable and reporting to a ResultListener, with
 * two differences in runInBackground. It does not check connectivity first, and it classifies
 * failures by the direct cause of the ExecuteException, not the deepest one. A timeout wrapped
 * inside a RuntimeException therefore reaches the final else and is reported as network-abnormal,
 * not time-out. Several cases also call different hooks and pick different texts than NetworkTask.
 */
package com.quaroren.asynctask;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.runtime.NoProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.conn.ConnectionPoolTimeoutException;

/**
 * 网络操作的封装。
 */
public class SimpleNetworkTask<T> extends NoProgressAsyncTask<Void, Integer, T> {

    protected Context context;
    protected Executable<T> request;
    protected ResultListener<T> listener;

    public SimpleNetworkTask(Executable<T> request, ResultListener<T> listener, Context context, String contentDesc) {
        super(context.getResources(), contentDesc);
        this.context = context;
        this.request = request;
        this.listener = listener;
    }
	@Override
	protected T runInBackground(Void[] arg0) {
		T res = null;
		try {
			// No connectivity check comes before this call, so an offline failure is classified
			// like any other cause.
			res= request.execute();
		} catch (ExecuteException e) {
			Throwable causeThrowable=e.getCause();
			if(causeThrowable!=null){
				// Codes split as in NetworkTask: 500 and above goes to onServerError, 400 and 404
				// to onBadRequest, 401 and 403 to onUnauthorized, and any other code to
				// onNetworkError.
				if (causeThrowable instanceof HttpResponseException) {
					
					int errorCode=HttpResponseException.class.cast(causeThrowable).getErrorcode();
					if (errorCode >= 500) {
						this.onServerError(e);
						this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.err_server),
								this.resources.getString(ResourceIds.StringRes.err_server), e);
						this.error = new ProgressErrorException(e.getMessage(), e.getMessage(), e);
					} else if (400 == errorCode || 404 == errorCode) {
						this.onBadRequest(e);
						this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal400),
								this.resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal400), e);
					} else if (401 == errorCode || 403 == errorCode) {
						this.onUnauthorized(e);
						this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal401),
								this.resources.getString(ResourceIds.StringRes.at_err_as_protocol_illegal401), e);
					} else {
						this.onNetworkError(e);
						this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_network_abnormal),
								this.resources.getString(ResourceIds.StringRes.at_err_network_abnormal), e);
					}
				}else if(causeThrowable instanceof ConnectionPoolTimeoutException){
					  // Tested before IOException, which it extends, so a pool timeout gets the
					  // time-out text rather than the IO one.
					  this.onServerError(e);
						this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_connection_time_out),
		                this.resources.getString(ResourceIds.StringRes.at_err_connection_time_out), e);
				}else if( (causeThrowable instanceof IOException) ){
					// A direct SocketTimeoutException is an IOException, so it gets the IO message
					// here, whereas NetworkTask gives it the time-out text.
					this.onIoError(e);
	                this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_as_protocol_io_exception),
	                        this.resources.getString(ResourceIds.StringRes.at_err_as_protocol_io_exception), e);
				}else if((causeThrowable instanceof SocketException)){
					this.onServerError(e);
					 this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_connection_time_out),
				                this.resources.getString(ResourceIds.StringRes.at_err_connection_time_out), e);
					
				}else {
					  // Non-IO causes such as a RuntimeException get the network-abnormal text
					  // here, where NetworkTask's final fallback uses the connection-server text.
					  this.onNetworkError(e);
					  this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_network_abnormal),
			                this.resources.getString(ResourceIds.StringRes.at_err_network_abnormal), e);
				}
			}else {
				if(causeThrowable instanceof NetworkErrorException){
					 this.onNetworkError(e);
		                this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_network_abnormal),
		                        this.resources.getString(ResourceIds.StringRes.at_err_network_abnormal), e);
				}else {
					// An ExecuteException without a cause gets onServerError and the
					// connection-server text, whereas NetworkTask uses the exception's own
					// message.
					this.onServerError(e);
			        this.error = new ProgressErrorException(this.resources.getString(ResourceIds.StringRes.at_err_connection_server),
			            this.resources.getString(ResourceIds.StringRes.at_err_connection_server), e);
				}
			}
		}
		// res is null on every failure path.
		return res;
	}

	/**
	 * Empty hooks for subclasses. They are called before the error field is set, so an override
	 * still sees the earlier value.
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
	 * Cancellation is silent and the listener is not called.
	 */
	@Override
	protected void onCancelledResult(T arg0) {
	}

	@Override
	protected void onSuccess(T result) {
		// Delivers the result together with the request that produced it.
		this.listener.onResult(this.request, result);
	}

    /**
     * A failed request reaches the listener too, with a null result.
     */
    @Override
    protected void onErrorWithoutProgress(ProgressErrorException error) {
        this.listener.onResult(this.request, null);
    }
}
