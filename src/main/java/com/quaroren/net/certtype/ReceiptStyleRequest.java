/*
 * Defines the authenticated request for the receipt style endpoint, sent with an empty Void
 * request and parsed as a ResponseSingle holding one String.
 */
package com.quaroren.net.certtype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * Requests the credential types that need to show the receipt style.
 */
public class ReceiptStyleRequest
		extends AuthRequest<QuarorenRequest<Void>, ResponseSingle<String>> {

	/**
	 * The anonymous TypeToken subclass preserves ResponseSingle<String> past erasure for
	 * getResponseType.
	 */
	private static final TypeToken<ResponseSingle<String>> typeToken = new TypeToken<ResponseSingle<String>>() {
	};

	public ReceiptStyleRequest() {
		super(
				"as/open/credType/getNeedShowReceiptStyleCredType",
				new QuarorenRequest<Void>());
	}

	@Override
	protected Type getResponseType() {
		return typeToken.getType();
	}

}
