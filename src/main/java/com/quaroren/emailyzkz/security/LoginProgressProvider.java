/*
 * Authenticates account credentials by requesting the user record and reports the outcome through
 * notifySuccess or notifyFailure. On the main thread the request runs as a NetworkJsonTask that
 * shows a loading dialog; on any other thread it runs synchronously on the caller. Both paths map
 * the response the same way. A success wraps the credentials and the record in a new
 * AccountAuthInfo; error code 2001 becomes a ProtectCodeException with the server's message; any
 * other error becomes a LoginException. supports() accepts only AccountAuthInfo.
 */
package com.quaroren.emailyzkz.security;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.quaroren.app.communication.http.DefaultClientBuilder;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.LoadingDialog;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.enduser.UserInfoTask;
import com.quaroren.net.enduser.model.UserRecord;
import com.quaroren.security.Bounds;
import com.quaroren.util.TaskUtils;

import javax.security.auth.login.LoginException;

public class LoginProgressProvider extends AuthProviderBase {

    /**
     * Holds the one main-thread request in flight; it is replaced on each call after the previous
     * one is cancelled.
     */
    private ProgressAsyncTask<Void, Integer, ResponseSingle<UserRecord>> loginTask;

    @Override
    protected void doAuthenticate(Bounds<?, ?> bounds) {
        // The lower bound must be an AccountCredentials, otherwise this cast throws
        // ClassCastException.
        final AccountCredentials credentials = (AccountCredentials) bounds.getLowerBound();
        // Installs the default client builder on the shared factory before every attempt, which
        // also affects other clients that factory builds later.
        HttpClientFactory.getInstance().setClientBuilder(new DefaultClientBuilder());
        // Comparing with the main looper's thread decides between the asynchronous task and the
        // direct blocking call.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Cancelling the earlier task keeps a stale result from notifying after a newer
            // attempt has started.
            TaskUtils.cancelTask(loginTask, "AuthenticateUserLoginProgressProvider");
            UserInfoTask userInfoTask = new UserInfoTask(credentials.getAccount(), credentials.getAccountType(), credentials.getProtectCode());
            loginTask = new NetworkJsonTask<ResponseSingle<UserRecord>>(userInfoTask, new ResultListener<ResponseSingle<UserRecord>>() {
                @Override
                public void onResult(Executable<ResponseSingle<UserRecord>> executable, ResponseSingle<UserRecord> userRecordResponse) {
                    if (!userRecordResponse.hasException()) {
                        AccountAuthInfo accountAuthInfo = new AccountAuthInfo(credentials.getAccount(),
                                credentials.getAccountType(), credentials.getProtectCode());
                        accountAuthInfo.endUserInfo = userRecordResponse.getData();
                        LoginProgressProvider.this.notifySuccess(accountAuthInfo);
                    } else if (UserErrCode.USER_PROTECTCODE_ERR.getValue() == userRecordResponse.getException().getCode()) {
                        String errorMessage = userRecordResponse.getException().getMessage();
                        LoginProgressProvider.this.notifyFailure(new ProtectCodeException(errorMessage));
                    }else{
                        LoginProgressProvider.this.notifyFailure(new LoginException("服务连接错误"));
                    }
                }
            }, getContext(), "AuthenticateUserLoginProgressProvider") {
                @Override
                protected ProgressView<Integer> createProgressView() {
                    // Overriding the progress view shows a modal loading dialog for the duration
                    // of the request.
                    return new LoginProgressDialog(LoginProgressProvider.this.getContext());
                }
            };

            loginTask.startTask();
        } else {
            // 已经是在异步线程不做异步处理
            Executable<ResponseSingle<UserRecord>> executable = new UserInfoTask(credentials.getAccount(), credentials.getAccountType(), credentials.getProtectCode());

            try {
                // Blocks the calling thread. Transport failures arrive as ExecuteException and are
                // forwarded unchanged to notifyFailure.
                ResponseSingle<UserRecord> userRecordResponse = executable.execute();
                if (!userRecordResponse.hasException()){
                    AccountAuthInfo accountAuthInfo = new AccountAuthInfo(credentials.getAccount(),
                            credentials.getAccountType(), credentials.getProtectCode());
                    accountAuthInfo.endUserInfo = userRecordResponse.getData();
                    LoginProgressProvider.this.notifySuccess(accountAuthInfo);
                } else
                if (UserErrCode.USER_PROTECTCODE_ERR.getValue() == userRecordResponse.getException().getCode()) {
                        String errorMessage = userRecordResponse.getException().getMessage();
                        LoginProgressProvider.this.notifyFailure(new ProtectCodeException(errorMessage));
                    }else{
                        LoginProgressProvider.this.notifyFailure(new LoginException("服务连接错误"));
                    }
            } catch (ExecuteException e) {
                notifyFailure(e);
            }
        }

    }

    @Override
    public boolean supports(Bounds<?, ?> bounds) {
        return bounds instanceof AccountAuthInfo;
    }

    /**
     * Adapts LoadingDialog to ProgressView. The dialog is indeterminate, so onProgress ignores
     * values; an error dismisses it, and shouldDismissOnSuccess asks the task to close it on
     * success.
     */
    static class LoginProgressDialog implements ProgressView<Integer> {

        private LoadingDialog dialog;

        private Context context;

        public LoginProgressDialog(Context context) {
            dialog = new LoadingDialog(context);
            // Touching outside the dialog does not close it, so the user cannot hide it while the
            // request runs.
            dialog.setCanceledOnTouchOutside(false);
            this.context = context;
        }

        @Override
        public void show() {
            dialog.show();
        }

        @Override
        public void dismiss() {
            dialog.dismiss();
        }

        @Override
        public void onProgress(Integer progress) {

        }

        @Override
        public void showError(ProgressErrorException error) {
            // Checking isShowing first avoids dismissing a dialog that is already closed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public boolean isShowing() {
            return dialog.isShowing();
        }

        @Override
        public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
        }

        @Override
        public boolean shouldDismissOnSuccess() {
            return true;
        }
    }
}
