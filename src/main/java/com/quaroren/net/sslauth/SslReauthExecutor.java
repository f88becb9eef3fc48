/*
 * Concrete executor whose run sends an IsEchoRequest; executing it first reauthenticates when
 * AuthState requires it, then returns the echo call's ResponseSingle of Boolean.
 */
package com.quaroren.net.sslauth;

import com.quaroren.communication.ResponseSingle;

import java.io.InputStream;

public class SslReauthExecutor extends AbstractSslExecutor {

    public SslReauthExecutor(String sslPasswd, String endUserUnionId, String secret, InputStream certStream, InputStream keyStream) {
        super(sslPasswd, endUserUnionId, secret, certStream, keyStream);
    }

    @Override
    protected Object run() {
        return requestEcho();
    }
    
    protected ResponseSingle<Boolean> requestEcho() {
        return new IsEchoRequest().execute();
    }
}
