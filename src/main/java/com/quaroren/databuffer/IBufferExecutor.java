package com.quaroren.databuffer;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;

/**
 * Extends Executable with a second entry point, executeNotIntoNetworkProcess, returning the same
 * result type and throwing ExecuteException.
 */
public interface IBufferExecutor<T> extends Executable<T> {

    T executeNotIntoNetworkProcess() throws ExecuteException;
}
