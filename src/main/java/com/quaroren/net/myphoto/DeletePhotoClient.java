/*
 * Deletes a set of photos in one authenticated call and reports the outcome together with a code
 * chosen by the caller. deletePhotos sends all ids through DeletePhotoRequest. On success it wraps
 * the server's boolean and the stored resultCode in a DeleteResult; on failure it passes the
 * exception through instead. In both cases the request number and session key are copied from the
 * reply.
 */
package com.quaroren.net.myphoto;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

/**
 * 调用删除照片的服务，结果中附带调用方传入的code
 */
public class DeletePhotoClient implements Executable {

    /**
     * Inner, non-static class, so each DeleteResult is created from a DeletePhotoClient instance,
     * as deletePhotos does.
     */
    public class DeleteResult{
        /**
         * 业务逻辑处理结果code
         */
        private int code;
        /**
         * 是否删除成功
         */
        private boolean success;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

    }

    private String[] photoIds;
    /**
     * Not sent to the server; it is only echoed back in DeleteResult so the caller can match the
     * result to its own action.
     */
    private int resultCode;
    @Override
    public Object execute()
    {
        return this.deletePhotos();
    }

    public DeletePhotoClient(String[] photoIds,int resultCode ) {
        this.photoIds = photoIds;
        this.resultCode = resultCode;
    }

    /**
     *调用删除照片的服务
     */
    public ResponseSingle<DeleteResult> deletePhotos() {
        DeletePhotoRequest deletePhotoRequest = new DeletePhotoRequest(photoIds);
        ResponseSingle<Boolean> respSingle = deletePhotoRequest.execute();
        ResponseSingle<DeleteResult> response = new ResponseSingle<DeleteResult>();
        if (!respSingle.hasException()) {
            DeleteResult result = new DeleteResult();
            result.setCode(resultCode);
            result.setSuccess(respSingle.getData().booleanValue());
            response.setData(result);
        } else {
            response.setException(respSingle.getException());
        }
        response.setRequestNo(respSingle.getRequestNo());
        response.setSessionKey(respSingle.getSessionKey());
        return response;
    }
}
