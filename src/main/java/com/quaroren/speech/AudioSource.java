/*
 * Gives each playable item an id for listener callbacks and opens its audio byte stream.
 */
package com.quaroren.speech;

import com.quaroren.app.communication.jsonclient.ExecuteException;

import java.io.InputStream;

public interface AudioSource {
	String getId();
	
	InputStream openStream() throws ExecuteException;
}
