/*
 * Runs a JSON API call as a network task and turns any ExecuteException into a localized error.
 * runInBackground checks connectivity, executes the client, and sorts failures by cause into
 * onClientError or onNetworkError reports, each stored in the inherited error field. An HTTP 401
 * triggers one re-login and a retry, while every other failure returns null, so callers must read
 * the error field rather than rely on the result.
 */
package com.quaroren.emailyzkz.common;

import android.content.Context;

import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetWorkNotConnectException;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.security.LoginInfo;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.security.AuthenticateManager;
import com.quaroren.security.SecurityContext;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.conn.ConnectionPoolTimeoutException;

public class ApiRequestTask<T> extends NetworkJsonTask<T> {

	public ApiRequestTask(Executable<T> client,
			ResultListener<T> resultListener, Context context, String label) {
		super(client, resultListener, context, label);
	}

	@Override
	protected T runInBackground(Void[] params) {
		T data = null;
		try {
			// Without a connection the client is never called; the NetWorkNotConnectException is
			// wrapped so onNetworkError receives the same ExecuteException type as real failures.
			if (NetworkMonitor.getInstance().isConnected()) {
				data = client.execute();
			} else {
				NetWorkNotConnectException e = new NetWorkNotConnectException("");
				onNetworkError(new ExecuteException(e));
				error = new ProgressErrorException(resources.getString(R.string.at_err_network_abnormal), resources.getString(R.string.at_err_network_abnormal));

			}
		} catch (ExecuteException e) {
			// A missing cause falls through to the generic server-connection message at the
			// bottom.
			Throwable t = e.getCause();
			if (t != null) {
				if (t instanceof com.google.gson.JsonParseException) {
					onClientError(e);
					error = new ProgressErrorException(resources.getString(R.string.at_err_as_protocol_illegalentity), resources.getString(R.string.at_err_as_protocol_illegalentity), e);
				} else if (t instanceof HttpResponseException) {
					int status = ((HttpResponseException) t)
							.getErrorcode();
					// Any 5xx status, e.g. 503, counts as a client error and gets the same message
					// as 400 and 404.
					if (status >= 500) {
						onClientError(e);
						error = new ProgressErrorException(resources.getString(R.string.at_err_as_protocol_illegal400), resources.getString(R.string.at_err_as_protocol_illegal400), e);
				    } else if ((400 == status || 404 == status) ) {
							onClientError(e);
							error = new ProgressErrorException(
									resources.getString(R.string.at_err_as_protocol_illegal400),
									resources.getString(R.string.at_err_as_protocol_illegal400),
									e);
					} else if( status == 401){
						// On 401, log in again with the stored union id, then repeat the request
						// through the superclass's runInBackground, whose result is returned
						// directly.
						try {
							AuthenticateManager.getInstance()
								.authenticate(new LoginInfo(RemWxAuthorizedPrefEver.getInstance().getUnionId(),"udid",null), context);
							// An unsuccessful login is turned into an exception so it lands in the
							// same catch as a throwing authenticate call.
							if (!SecurityContext.getInstance().isAuthenticated()) {
								throw new RuntimeException(
										"relogin failure.", e);
							}
							return super.runInBackground(params);
						}catch (Exception e1){
							// Both failure paths report the original 401 exception, not the
							// re-login one.
							onClientError(e);
							error = new ProgressErrorException(
									resources.getString(R.string.at_err_connection_server),
									resources.getString(R.string.at_err_connection_server),
									e);
						}
					} else {
						// Any other status, such as 403 or 302, is reported as a network error.
						onNetworkError(e);
						error = new ProgressErrorException(resources.getString(R.string.at_err_network_abnormal), resources.getString(R.string.at_err_network_abnormal), e);
					}
				} else if (t instanceof ConnectionPoolTimeoutException) {
					// This test must stay ahead of the IOException branch, because
					// ConnectionPoolTimeoutException is itself an IOException in Apache HttpClient
					// and would otherwise be reported as a client I/O error.
					onNetworkError(e);
					error = new ProgressErrorException(resources.getString(R.string.at_err_network_abnormal), resources.getString(R.string.at_err_network_abnormal), e);
				} else if (t instanceof IOException) {
					onClientError(e);
					error = new ProgressErrorException(resources.getString(R.string.at_err_as_protocol_io_exception), resources.getString(R.string.at_err_as_protocol_io_exception), e);
				} else if (t instanceof SocketException) {
					onNetworkError(e);
					error = new ProgressErrorException(resources.getString(R.string.at_err_network_abnormal), resources.getString(R.string.at_err_network_abnormal), e);
				} else {
					onClientError(e);
					error = new ProgressErrorException(resources.getString(R.string.at_err_connection_server), resources.getString(R.string.at_err_connection_server), e);
				}
			} else {
				onClientError(e);
				error = new ProgressErrorException(
						resources.getString(R.string.at_err_connection_server),
						resources.getString(R.string.at_err_connection_server),
						e);
			}
		}
		// Stays null on every error path; only the successful 401 retry returns early with data.
		return data;
	}



}
