/*
 * Runs a new BooleanRequestTask on each call and returns its fetch result unchanged; execute only
 * forwards to submitPhotoStatus.
 */
package com.quaroren.emailyzkz.background;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.photosubmit.BooleanRequestTask;

public class PhotoSubmitStatusTask implements Executable {
    @Override
    public Object execute() {
        return submitPhotoStatus();
    }

    public ResponseSingle<Boolean> submitPhotoStatus() {
        BooleanRequestTask booleanRequestTask = new BooleanRequestTask();
        return booleanRequestTask.fetch();
    }
}
