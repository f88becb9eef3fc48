/*
 * Wraps BooleanRequest as an Executable: execute and fetch each build a fresh request and run it,
 * so every call makes its own round trip.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

public class BooleanRequestTask implements Executable {

    @Override
    public Object execute() {
        return fetch();
    }

    public ResponseSingle<Boolean> fetch() {
        return new BooleanRequest().execute();
    }
}
