/*
 * Authenticates the end user with a client certificate and key. authenticate installs an
 * HttpClientProvider as the client builder, rejects a blank password, union id or secret, and
 * passes the streams and credentials to AuthorizeHelper.authorize. It then requires
 * AuthClientContext to report that encryption is ready. Success returns a new empty CommResponse,
 * while the blank-argument, authorization and readiness failures all surface as ExecuteException;
 * execute only delegates here.
 */
package com.quaroren.net.sslauth;

import android.util.Log;

import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.auth.AuthClientContext;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpClientProvider;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.auth.AuthorizeHelper;

import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;

/**
 * ssl 证书解析并完成终端用户认证
 */
public class SslAuthenticator implements Executable {


    private String sslPasswd;
    private String endUserUnionId;
    private String secret;
    private InputStream certStream;
    private InputStream keyStream;

    @Override
    public Object execute() throws ExecuteException {
        return authenticate();
    }

    public SslAuthenticator(String sslPasswd, String endUserUnionId, String secret, InputStream certStream, InputStream keyStream) {
        this.sslPasswd = sslPasswd;
        this.endUserUnionId = endUserUnionId;
        this.secret = secret;
        this.certStream = certStream;
        this.keyStream = keyStream;
    }

    public CommResponse authenticate() throws ExecuteException {
        CommResponse response = new CommResponse();
        try {
            // This runs before the argument checks, so the client builder is replaced even when a
            // blank argument then makes the call fail.
            HttpClientFactory.getInstance().setClientBuilder(new HttpClientProvider());
            if (StringUtils.isBlank(sslPasswd))
                throw new IllegalArgumentException("ssl passwd is blank");
            if (StringUtils.isBlank(endUserUnionId))
                throw new IllegalArgumentException("end user union id is blank");
            if (StringUtils.isBlank(secret))
                throw new IllegalArgumentException("secret is blank");
            AuthorizeHelper.authorize(certStream, keyStream, sslPasswd, "A", endUserUnionId, secret);
            // Authorization alone does not count as success; without encryption readiness the
            // RuntimeException thrown here is wrapped by the generic catch below.
            if (!AuthClientContext.isEncryptReady())
                throw new RuntimeException("encrypt failure, maybe tea key is null");
            return response;
        } catch (IllegalArgumentException e) {
            throw new ExecuteException(e);
        } catch (Exception e) {
            Log.w(getClass().getSimpleName(), e == null ? "fuck" : e.getMessage());
            throw new ExecuteException(e);
        }
    }
}
