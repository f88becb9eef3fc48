/*
 * Logs the user in in two stages. First a certificate-based SSL authentication runs, retried up to
 * maxAttempts times. Then an account login uses the stored Weixin union id and saves the returned
 * user id to preferences. login drives both stages and wraps the outcome in a
 * ResponseSingle<Boolean>. A failed SSL stage is reported to CrashHandler and ends with an
 * exception set, and a failed login stage yields false plus an exception. The union id is read
 * once at construction.
 */
package com.quaroren.emailyzkz.background;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.auth.AuthState;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpClientSetup;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.CrashHandler;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.AppKeystoreInputStream;
import com.quaroren.emailyzkz.exception.GetTeakeyErrorException;
import com.quaroren.emailyzkz.security.LoginInfo;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.enduser.model.UserRecord;
import com.quaroren.net.sslauth.SslAuthenticator;
import com.quaroren.security.AuthenticateManager;
import com.quaroren.security.SecurityContext;

public class TeaKeyLoginTask implements Executable {
    private Context context;
    private String weixinId;
    private int maxAttempts;  // 最多尝试登录n次, 默认是3次.
    /**
     * Persists across login calls on the same instance, so attempts used by an earlier call are
     * not given back.
     */
    private int attemptCount = 0;// 尝试登录次数


    @Override
    public Object execute() {
        return login();
    }

    public TeaKeyLoginTask(Context context) {
        this(context, 3);
    }

    /**
     * The second argument becomes maxAttempts, and the one-argument constructor passes 3.
     */
    public TeaKeyLoginTask(Context context, int attemptCount) {
        this.context = context;
        this.weixinId = RemWxAuthorizedPrefEver.getInstance().getUnionId();
        this.maxAttempts = attemptCount;
    }

    //登录
    public ResponseSingle<Boolean> login() {
        ResponseSingle<Boolean> singleResult = new ResponseSingle<Boolean>();
        ResponseSingle<Boolean> ssl = null;
        boolean autCommun = true;
        //判断尝试登录次数
        while (attemptCount < maxAttempts) {
            attemptCount++;
            ssl = authenticateOnce();
            if (ssl != null && !ssl.hasException()
                    && ssl.getData() != null && ssl.getData()) {
                singleResult.setData(ssl.getData());
                break;
            }
        }

        // The outcome is judged from the last attempt only. authenticateOnce attaches an exception
        // to every false result, so running out of attempts leaves ssl with one.
        if (ssl == null || ssl.hasException()) {
            ExceptionInfo exInfo = ssl.getException();
            // The report text is the code, a colon, then the message of the last attempt's
            // ExceptionInfo.
            String error = exInfo.getCode() + ":" + exInfo.getMessage();
            reportError(new GetTeakeyErrorException(error));
            // Data is never set on this path; only the fresh exception marks the failure.
            singleResult.setException(new ExceptionInfo());

        } else {
            // Reached only after SSL succeeded. The login result decides both the data and whether
            // an exception is attached.
            autCommun = loginAndSaveUser();

            singleResult.setData(autCommun);

            if (!autCommun) {
                singleResult.setException(new ExceptionInfo());
            }

        }
        return singleResult;
    }

    /**
     * 证书认证
     */
    private ResponseSingle<Boolean> authenticateOnce() {
        ResponseSingle<Boolean> singleResult = new ResponseSingle<Boolean>();
        CommResponse response = null;
        //默认是设置false
        singleResult.setData(false);
        try {
            // The HTTP client builder is installed on every attempt before any request, so the SSL
            // call uses a client set up with this context.
            HttpClientFactory.getInstance().setClientBuilder(new HttpClientSetup(context));
            // When AuthState reports that no re-authentication is needed, the attempt counts as a
            // success without contacting the server.
            if (AuthState.needsReauth()) {
                SslAuthenticator ssl = new SslAuthenticator("KEYSTORE_PASSWORD", weixinId, RemWxAuthorizedPrefEver.getInstance().getAppKey(),
                        AppKeystoreInputStream.getInstance().getKeystoreStream(), AppKeystoreInputStream.getInstance().getTruststoreStream());
                response = (CommResponse) ssl.execute();
                if (response != null && response.isSuccess()) {
                    singleResult.setData(true);
                } else {
                    singleResult.setException(new ExceptionInfo());
                    singleResult.setData(false);
                }
            } else {
                singleResult.setData(true);
            }
        } catch (Exception ex) {
            singleResult.setException(new ExceptionInfo());
            singleResult.setData(false);
        }
        return singleResult;
    }


    private boolean loginAndSaveUser() {
        boolean autCommun = false;
        try {
            LoginInfo loginInfo = new LoginInfo(weixinId, "udid", null);
            //unionId,udid
            AuthenticateManager.getInstance().authenticate(loginInfo, context.getApplicationContext());
            // Success is judged from SecurityContext's state after authenticate, and any exception
            // thrown during the call counts as a failure.
            if (SecurityContext.getInstance().isAuthenticated()) {
                // The cast assumes the credentials' getUpperBound is a UserRecord. Any other type
                // raises ClassCastException, which the catch below turns into false.
                UserRecord user = (UserRecord) SecurityContext.getInstance().getCredentials().getUpperBound();
                // Authentication counts as successful even when the principal is null; only storing
                // the user id is skipped.
                if (user != null) {
                    Log.w("ServiceGetTeaKeyAndLogin", "userId : " + user.getRecordId());
                    RemPrefEver.getInstance().setUserId(user.getRecordId());
                }
                autCommun = true;
            } else {
                autCommun = false;
            }
        } catch (Exception e) {
            autCommun = false;
        }
        return autCommun;
    }

    private void reportError(GetTeakeyErrorException error) {
        // The error is saved through CrashHandler under the tag "GetTeakey" instead of being
        // thrown, so login still returns its result.
        CrashHandler.getInstance().saveCrashInfo(error, "GetTeakey");
    }
}
