/*
 * Starts photo upload tasks to the default original album, always launching them on the main
 * thread. uploadPhoto sends a 620 px, quality-50 JPEG of a clone of the Mat. Its wrapper listener
 * passes the result through unless the upload failed with state -108, in which case it uploads
 * once more with the caller's own listener. The retry's result then reaches the caller whatever it
 * is.
 */
package com.quaroren.emailyzkz.module.cert.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.cloudalbum.response.PhotoInfo;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;

import java.io.IOException;

import org.opencv.core.Mat;

public class UploadPhotoHelper implements Destroyable {

    /**
     * 上传压缩版照片，状态为 -108 的失败会再上传一次
     */
    public void uploadPhoto(Context context, Mat mat, ResultListener<ResponseObject<PhotoInfo>> resultListener) {
        ResultListener<ResponseObject<PhotoInfo>> resultListenerReplace = new ResultListener<ResponseObject<PhotoInfo>>() {
            @Override
            public void onResult(Executable<ResponseObject<PhotoInfo>> executable, ResponseObject<PhotoInfo> responseObject) {
                if (responseObject.isSuccess() || responseObject.getState() != -108) {
                    resultListener.onResult(executable, responseObject);
                } else {
                    // A fresh clone is needed because the compression step releases the Mat it is
                    // given; the original listener ensures no further retries.
                    uploadCompressed(context, mat.clone(), resultListener);
                }
            }
        };

        uploadCompressed(context, mat.clone(), resultListenerReplace);
    }

    private void uploadCompressed(Context context, Mat mat, ResultListener<ResponseObject<PhotoInfo>> resultListener) {
        try {
            // Quality 50 and a longest side of 620 px; the 1 MiB check in PhotoUploadTask may
            // shrink it further.
            PhotoUploadTask uploadFileExecutable = new PhotoUploadTask(mat, RemPrefEver.getInstance().getDefaultOriginalAlbumName(), 50, 720-100);
            final ProgressAsyncTask<Void, Integer, ResponseObject<PhotoInfo>> task =
                    new NetworkTask<ResponseObject<PhotoInfo>>(uploadFileExecutable, resultListener, context, "UploadPhotoHelper");

            // NetworkTask is started from the main thread; calls from other threads post the start
            // to the main looper.
            if (!TaskUtils.isMainThread()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.startTask();
                    }
                });
            } else {
                task.startTask();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传原图
     */
    public void uploadOriginal(Context context, Mat mat, ResultListener<ResponseObject<PhotoInfo>> resultListener) {
        // Same main-thread start as uploadCompressed, but the Mat is passed without cloning.
        try {
            OriginalPhotoUploadTask uploadFileExecutable = new OriginalPhotoUploadTask(mat, RemPrefEver.getInstance().getDefaultOriginalAlbumName());
            final ProgressAsyncTask<Void, Integer, ResponseObject<PhotoInfo>> task =
                    new NetworkTask<ResponseObject<PhotoInfo>>(uploadFileExecutable, resultListener, context, "UploadPhotoHelper");

            if (!TaskUtils.isMainThread()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.startTask();
                    }
                });
            } else {
                task.startTask();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
    }

}
