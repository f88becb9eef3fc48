/*
 * Lets a caller cancel work already in progress, possibly throwing IOException.
 */
package com.quaroren.app.communication.jsonclient;

import java.io.IOException;

public interface Abortable
{
	public void abort() throws IOException;
}
