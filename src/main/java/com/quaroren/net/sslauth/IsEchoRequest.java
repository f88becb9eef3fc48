/*
 * Builds an authenticated call with an empty payload to as/sec/system/isEcho, whose reply is a
 * ResponseSingle of Boolean; SslReauthExecutor sends it after its reauthentication check.
 */
package com.quaroren.net.sslauth;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

public class IsEchoRequest extends AuthRequest<QuarorenRequest<Void>, ResponseSingle<Boolean>> {


	public IsEchoRequest() {
		super("as/sec/system/isEcho", new QuarorenRequest<Void>());
	}

	@Override
	protected Type getResponseType() {
		return responseType.getType();
	}
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>(){};
}
