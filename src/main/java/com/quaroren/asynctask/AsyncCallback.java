package com.quaroren.asynctask;

import com.quaroren.app.communication.jsonclient.JsonResponse;

/**
 * Result of an AsyncJob, delivered on the main thread when the request succeeded.
 */
public interface AsyncCallback<T> {

    /**
     * request is null only if the job was created with a null request.
     */
    void onResult(JsonResponse<T> request, T result);
}
