/*
 * Runs a unit of work returning T, failing with unchecked ExecuteException.
 */
package com.quaroren.app.communication.jsonclient;

public interface Executable<T>
{
	T execute() throws ExecuteException;
}
