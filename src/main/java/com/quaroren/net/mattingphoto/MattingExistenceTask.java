/*
 * Reports whether a matting result exists for a task by fetching it through MattingResultTask and
 * reducing the outcome to a Boolean response. execute simply delegates to check, so the fetch runs
 * synchronously on whatever thread calls execute.
 */
package com.quaroren.net.mattingphoto;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.mattingphoto.model.MattingPhotoResult;

class MattingExistenceTask implements Executable{

    private String path;
    private long photoId;
    private long taskId;

    @Override
    public Object execute() {
        return check();
    }

    public MattingExistenceTask(String path, long photoId, long taskId) {
        this.path = path;
        this.photoId = photoId;
        this.taskId = taskId;
    }

    /**
     * The exception code that check reads as "no result" rather than as an error to pass on.
     */
    private final int expectedCode=604;

    public ResponseSingle<Boolean> check() {
        ResponseSingle<Boolean> result = new ResponseSingle<>();
        // The argument order here is taskId, path, photoId, unlike this class's constructor order
        // of path, photoId, taskId.
        ResponseSingle<MattingPhotoResult> resp = new MattingResultTask(taskId, path, photoId).fetchResult();
        // Any successful fetch counts as existing. Code 604 ends with data false; any other
        // exception is copied to the result.
        if (!resp.hasException()) {
            result.setData(true);
        } else {
            if (resp.getException().getCode() == expectedCode) {
                result.setData(false);
            } else {
                result.setException(resp.getException());
            }
        }
        return result;
    }
}
