/*
 * Performs the app's authorization handshake. It sets up the SSL key and trust stores, sends a
 * signed authorize request and, on a reply carrying data, stores the returned TEA key and timeout
 * in AuthState. Once the attempt ends, AuthClientContext.init is called with a flag that tells
 * whether authorization succeeded.
 */
package com.quaroren.communication.auth;

import com.quaroren.app.communication.EndPointRouter;
import com.quaroren.app.communication.auth.AuthClientContext;
import com.quaroren.app.communication.auth.AuthState;
import com.quaroren.app.communication.auth.SSLFactory;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class AuthorizeHelper {
	
	public static void authorize(InputStream ksStream, InputStream tsStream, String pwd, String clientId, String appId, String appSecret, String... messageServer) {
		EndPointRouter.EndPoint endpoint = EndPointRouter.getInstance().route("service/appdomain/authorize");
        boolean success = false;
        try {
			// Both stores are opened with the one password; this SSL setup comes before the
			// authorize request is sent below.
			SSLFactory.Factory.init(ksStream, pwd, tsStream, pwd, "x509");
            success = verifyAuthorization(endpoint.url, appId, appSecret);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
        
        if(success){
        	AuthClientContext.init(endpoint.url, clientId, appId, true, messageServer);
        } else {
        	AuthClientContext.init(endpoint.url, clientId, appId, false, messageServer);
        }
        
	}
	
	private static boolean verifyAuthorization(String serverUrl, String appId, String appSecret) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // The signature is the lowercase hex MD5 of the URL, app id and secret joined with no
        // separators; only this signature, not the secret, goes into the request.
        String authorizationSignature = Md5Utils.md5Hex(serverUrl + appId + appSecret, "UTF-8");
        AuthorizeTask authorizationTask = new AuthorizeTask(serverUrl, appId,
                authorizationSignature, AuthClientContext.getSessionKey());
        try {
		  ResponseSingle<AuthorizeData> response = authorizationTask.execute();
          if (response.hasException()) {
          System.out.println(response.getException().getMessage());
            throw new RuntimeException(">>授权失败" + response.getException().getMessage());
          } else {
        	AuthorizeData data = response.getData();
            // A reply with no exception but no data counts as a failure and falls through to
            // return false.
            if (data != null) {
            	AuthState.setTeaKey(data.getTeaKey());
                AuthState.setTimeout(data.getTimeout());
                return true;
            }
          }
        } catch (ExecuteException e) {
        	e.printStackTrace();
        }
        return false;
    }
}
