/*
 * An Executable<T> with a second type parameter P and no members.
 */
package com.quaroren.app.communication.jsonclient;

public interface TypedExecutable<T, P> extends Executable<T>
{

}
