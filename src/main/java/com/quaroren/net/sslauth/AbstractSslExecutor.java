/*
 * Runs a request only after making sure the SSL end-user session is authenticated. When AuthState
 * reports that reauthentication is needed, execute builds an SslAuthenticator from the five stored
 * credentials and then calls the subclass's run. A failed reauthentication is logged and
 * swallowed, so run still executes. A RuntimeException from the AuthState check or from run
 * reaches the caller wrapped in ExecuteException.
 */
package com.quaroren.net.sslauth;

import android.util.Log;

import com.quaroren.app.communication.auth.AuthState;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;

import java.io.InputStream;

abstract class AbstractSslExecutor<T> implements Executable<T> {

    private String sslPasswd;
    private String endUserUnionId;
    private String secret;
    private InputStream certStream;
    private InputStream keyStream;
    /**
     * Fixed at true, so whether reauthentication happens depends only on AuthState.needsReauth().
     */
    private final boolean reauthEnabled = true;

    private static final String TAG = "ExecSSLAuthenticate";

    public AbstractSslExecutor(String sslPasswd, String endUserUnionId, String secret, InputStream certStream, InputStream keyStream) {
        this.sslPasswd = sslPasswd;
        this.endUserUnionId = endUserUnionId;
        this.secret = secret;
        this.certStream = certStream;
        this.keyStream = keyStream;
    }

    @Override
    public final T execute() throws ExecuteException {
        try {
            // 重新认证失败时仍继续执行请求
            if (isReauthEnabled() && AuthState.needsReauth()) {
                this.reauthenticate();
            }
            return run();
        } catch (RuntimeException e) {
            throw new ExecuteException(e);
        }
    }

    protected final boolean isReauthEnabled() {
        return reauthEnabled;
    }

    /**
     * Returns true only when the authenticator reports success; an unsuccessful result or any
     * exception lands in the catch block, which prints and logs the error and yields false.
     */
    private boolean reauthenticate() {
        boolean rs = false;
        try {
            SslAuthenticator authenticator = new SslAuthenticator(sslPasswd, endUserUnionId, secret, certStream, keyStream);
            rs = authenticator.authenticate().isSuccess();
            if(!rs)
                 throw new RuntimeException(" what a mess.");
            else
                return rs;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "ssl reauth err:" + e.getMessage());
        }
        return false;
    }

    protected abstract T run();
}
