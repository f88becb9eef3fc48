/*
 * Runs one Executable as a progress task with a loading dialog and reports the result to a
 * ResultListener. runInBackground checks connectivity, executes the request and, on
 * ExecuteException, sorts the failure by its cause. It then calls exactly one of three overridable
 * hooks (protocol, network, auth) and, except for auth, records a ProgressErrorException in the
 * inherited error field. The nested ProgressDialog turns that error's dialog message into a toast.
 * Subclasses customise failures only by overriding the hooks, which default to doing nothing.
 */
package com.quaroren.emailyzkz.module.settlementcenter.task;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.asynctask.LoadingDialog;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.emailyzkz.R;
import com.quaroren.net.NetworkMonitor;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectionPoolTimeoutException;

public class LoadTask<T> extends ProgressAsyncTask<Void, Integer, T> {
	/**
	 * Executed once per run and handed back to the listener beside the result, so one listener can
	 * tell requests apart.
	 */
	protected Executable<T> request;
	protected Context context;
	protected ResultListener<T> listener;

	public LoadTask(Executable<T> request, ResultListener<T> callback,
			Context context, String logTag) {
		super(context.getResources(), logTag);
		this.context = context;
		this.request = request;
		this.listener = callback;
	}

	@Override
	protected T runInBackground(Void... params) {
		try {
			// With no connection the request never runs. The task records an error, passes
			// onNetworkError a new ExecuteException with no cause, and returns null.
			if (NetworkMonitor.getInstance().isConnected())
				return request.execute();

			this.error = new ProgressErrorException(
					this.resources.getString(R.string.at_err_network_abnormal),
					this.resources
							.getString(R.string.at_err_network_abnormal));
			onNetworkError(new ExecuteException(
					this.resources.getString(R.string.at_err_network_abnormal)));
		} catch (ExecuteException exception) {
			// The classification reads the cause, not the ExecuteException itself. Each branch
			// calls one hook, and every branch except auth records a message resource that matches
			// the hook.
			Throwable throwable = exception.getCause();

			if (throwable != null) {
				if ((throwable instanceof JsonParseException)) {
					onProtocolError(exception);
					this.error = new ProgressErrorException(
							this.resources
									.getString(R.string.at_err_as_protocol_illegalentity),
							this.resources
									.getString(R.string.at_err_as_protocol_illegalentity),
							exception);
				} else if ((throwable instanceof HttpResponseException)) {
					// The instanceof test above guarantees this cast succeeds.
					HttpResponseException httpexp = (HttpResponseException) (HttpResponseException.class
							.cast(throwable));
					int status = httpexp.getErrorcode();
					// Status mapping: 400 and 404 are protocol errors, and 401 and 403 are auth
					// errors that record no error. Any other status, for example 500, counts as a
					// network error.
					if ((HttpStatus.SC_BAD_REQUEST != status)
							&& (HttpStatus.SC_NOT_FOUND != status)) {
						if ((HttpStatus.SC_UNAUTHORIZED == status)
								|| (HttpStatus.SC_FORBIDDEN == status))
							onAuthError(exception);
						else {
							onNetworkError(exception);
							this.error = new ProgressErrorException(
									this.resources
											.getString(R.string.at_err_network_abnormal),
									this.resources
											.getString(R.string.at_err_network_abnormal),
									exception);
						}
					} else {
						onProtocolError(exception);

						this.error = new ProgressErrorException(
								this.resources
										.getString(R.string.at_err_as_protocol_illegal400),
								this.resources
										.getString(R.string.at_err_as_protocol_illegal400),
								exception);
					}
				} else if ((throwable instanceof ConnectionPoolTimeoutException)) {
					// This test must stay ahead of the IOException branch, because in Apache
					// HttpClient ConnectionPoolTimeoutException is an IOException subclass. It
					// calls the protocol hook but records the network-abnormal message.
					onProtocolError(exception);
					this.error = new ProgressErrorException(
							this.resources
									.getString(R.string.at_err_network_abnormal),
							this.resources
									.getString(R.string.at_err_network_abnormal),
							exception);
				} else if ((throwable instanceof IOException)) {
					onNetworkError(exception);
					this.error = new ProgressErrorException(
							this.resources
									.getString(R.string.at_err_network_abnormal),
							this.resources
									.getString(R.string.at_err_network_abnormal),
							exception);
				} else if ((throwable instanceof SocketException)) {
					onNetworkError(exception);
					this.error = new ProgressErrorException(
							this.resources
									.getString(R.string.at_err_network_abnormal),
							this.resources
									.getString(R.string.at_err_network_abnormal),
							exception);
				} else {
					// Any other cause type, such as a runtime exception wrapped by the request,
					// becomes a protocol error with the server-connection message.
					onProtocolError(exception);

					this.error = new ProgressErrorException(
							this.resources
									.getString(R.string.at_err_connection_server),
							this.resources
									.getString(R.string.at_err_connection_server),
							exception);
				}

			} else {
				// An ExecuteException without a cause is handled the same way as an unknown cause.
				onProtocolError(exception);

				this.error = new ProgressErrorException(
						this.resources
								.getString(R.string.at_err_connection_server),
						this.resources
								.getString(R.string.at_err_connection_server),
						exception);
			}

		}
		// Every failure path ends here with null. Only a successful execute returns a value.
		return null;
	}

	/**
	 * The three hooks are called from inside runInBackground before it returns. BillLoader's
	 * anonymous subclasses override them to reach its Callback.
	 */
	protected void onProtocolError(ExecuteException exception) {
	}

	protected void onNetworkError(ExecuteException exception) {
	}

	protected void onAuthError(ExecuteException exception) {
	}

	@Override
	protected void onSuccess(T result) {
		// The request is passed first so the listener knows which executable produced result.
		this.listener.onResult(this.request, result);
	}

	@Override
	protected void onCancelledResult(T result) {
	}

	@Override
	protected ProgressView<Integer> createProgressView() {
		// Every LoadTask gets its own dialog built from the task's context.
		return new LoadTask.ProgressDialog(this.context);
	}

	/**
	 * Adapts LoadingDialog to ProgressView. Touching outside the dialog does not cancel it.
	 */
	static class ProgressDialog implements ProgressView<Integer> {
		private LoadingDialog dialog;
		private Context context;

		public ProgressDialog(Context context) {
			this.dialog = new LoadingDialog(context);
			this.dialog.setCanceledOnTouchOutside(false);
			this.context = context;
		}

		@Override
		public void show() {
			this.dialog.show();
		}

		@Override
		public void dismiss() {
			this.dialog.dismiss();
		}

		@Override
		public void onProgress(Integer progress) {
		}

		@Override
		public void showError(ProgressErrorException exception) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			Toast.makeText(this.context, exception.getDlgMessage(), 1).show();
		}

		@Override
		public boolean isShowing() {
			return this.dialog.isShowing();
		}

		@Override
		public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
			this.dialog.setOnDismissListener(listener);
		}

		@Override
		public boolean shouldDismissOnSuccess() {
			// Always true, so every LoadTask asks for its dialog to be dismissed on success.
			return true;
		}
	}
}
