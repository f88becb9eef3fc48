/*
 * Typed JSON call to the authorize endpoint. The constructor wraps the URL, app id and signature
 * in a request envelope. The TypeToken subclass keeps the generic ResponseSingle<AuthorizeData>
 * type, so the reply can be parsed into it.
 */
package com.quaroren.communication.auth;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthJsonExecutor;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

public class AuthorizeTask extends AuthJsonExecutor<QuarorenRequest<AuthorizeParam>, ResponseSingle<AuthorizeData>> {
  private static final TypeToken<ResponseSingle<AuthorizeData>> responseType = new TypeToken<ResponseSingle<AuthorizeData>>() {};

  public AuthorizeTask(String serverUrl, String appId, String appSignature, String sessionKey) {
    super("service/appdomain/authorize", new QuarorenRequest<>(new AuthorizeParam(serverUrl, appId, appSignature)), serverUrl, sessionKey);
  }

  @Override
  protected Type getResponseType() {
    return responseType.getType();
  }
}
