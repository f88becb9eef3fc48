/*
 * Performs the same credential lookup and result mapping as LoginProgressProvider but shows no
 * custom progress view. On the main thread it uses a NetworkTask whose unauthorized, bad-request,
 * IO and network-error callbacks pass their ExecuteException straight to notifyFailure. Off the
 * main thread it calls UserInfoTask synchronously. A successful login is reported as a new
 * AccountAuthInfo, while supports() accepts only LoginInfo.
 */
package com.quaroren.emailyzkz.security;

import android.os.Looper;

import com.quaroren.app.communication.http.DefaultClientBuilder;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.enduser.UserInfoTask;
import com.quaroren.net.enduser.model.UserRecord;
import com.quaroren.security.Bounds;
import com.quaroren.util.TaskUtils;

import javax.security.auth.login.LoginException;

/**
 * 实现登录鉴权提供资格,注意销毁对象时调用<code>onDestroy()</code>方法销毁对应的正在运行的任务
 */
public class LoginTaskProvider extends AuthProviderBase {

    /**
     * Holds the latest main-thread request, so a repeated call can cancel it before starting a new
     * one.
     */
    private ProgressAsyncTask<Void, Integer, ResponseSingle<UserRecord>> loginTask;

    @Override
    protected void doAuthenticate(Bounds<?, ?> bounds) {
        // The cast requires the lower bound to be an AccountCredentials, which LoginInfo provides.
        final AccountCredentials credentials = (AccountCredentials) bounds.getLowerBound();
        HttpClientFactory.getInstance().setClientBuilder(new DefaultClientBuilder());
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Cancels any earlier request so only the newest attempt reports a result.
            TaskUtils.cancelTask(loginTask, "AuthenticateUserLoginProgressProvider");
            UserInfoTask userInfoTask = new UserInfoTask(credentials.getAccount(), credentials.getAccountType(), credentials.getProtectCode());
            loginTask = new NetworkTask<ResponseSingle<UserRecord>>(userInfoTask, new ResultListener<ResponseSingle<UserRecord>>() {
                @Override
                public void onResult(Executable<ResponseSingle<UserRecord>> executable, ResponseSingle<UserRecord> userRecordResponse) {
                    if (!userRecordResponse.hasException()) {
                        AccountAuthInfo accountAuthInfo = new AccountAuthInfo(credentials.getAccount(),
                                credentials.getAccountType(), credentials.getProtectCode());
                        accountAuthInfo.endUserInfo = userRecordResponse.getData();
                        LoginTaskProvider.this.notifySuccess(accountAuthInfo);
                    } else if (UserErrCode.USER_PROTECTCODE_ERR.getValue() == userRecordResponse.getException().getCode()) {
                        String errorMessage = userRecordResponse.getException().getMessage();
                        LoginTaskProvider.this.notifyFailure(new ProtectCodeException(errorMessage));
                    }else{
                        LoginTaskProvider.this.notifyFailure(new LoginException("服务连接错误"));
                    }
                }
            }, getContext(), "AuthenticateUserLoginProgressProvider") {
                // These four overrides make transport errors reach the authenticate caller as
                // failures carrying the original ExecuteException.
                @Override
                protected void onUnauthorized(ExecuteException e) {
                    LoginTaskProvider.this.notifyFailure(e);
                }

                @Override
                protected void onBadRequest(ExecuteException e) {
                    LoginTaskProvider.this.notifyFailure(e);
                }

                @Override
                protected void onIoError(ExecuteException e) {
                    LoginTaskProvider.this.notifyFailure(e);
                }

                @Override
                protected void onNetworkError(ExecuteException e) {
                    LoginTaskProvider.this.notifyFailure(e);
                }
            };

            loginTask.startTask();
        } else {
            // 已经是在异步线程不做异步处理
            Executable<ResponseSingle<UserRecord>> executable = new UserInfoTask(credentials.getAccount(), credentials.getAccountType(), credentials.getProtectCode());

            try {
                // Runs the lookup on the current thread; an ExecuteException skips the result
                // mapping and goes to notifyFailure as is.
                ResponseSingle<UserRecord> userRecordResponse = executable.execute();
                if (!userRecordResponse.hasException()){
                    AccountAuthInfo accountAuthInfo = new AccountAuthInfo(credentials.getAccount(),
                            credentials.getAccountType(), credentials.getProtectCode());
                    accountAuthInfo.endUserInfo = userRecordResponse.getData();
                    LoginTaskProvider.this.notifySuccess(accountAuthInfo);
                }else if (UserErrCode.USER_PROTECTCODE_ERR.getValue() == userRecordResponse.getException().getCode()) {
                        String errorMessage = userRecordResponse.getException().getMessage();
                        LoginTaskProvider.this.notifyFailure(new ProtectCodeException(errorMessage));
                    }else{
                        LoginTaskProvider.this.notifyFailure(new LoginException("服务连接错误"));
                    }
            } catch (ExecuteException e) {
                notifyFailure(e);
            }
        }

    }
    @Override
    public boolean supports(Bounds<?, ?> bounds) {
        return bounds instanceof LoginInfo;
    }

}
