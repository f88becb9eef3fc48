package com.quaroren.app.communication.jsonclient;

/**
 * A request whose execute() answers with a parsed JSON response envelope.
 */
public interface JsonResponse<T> extends Executable<T>
{
}
