/*
 * Uploads a submit record for one photo id or a batch of ids, each tagged with the stored union id
 * and an action code. It marks success in RemCertSubmitPrefEver when the server answers true. Both
 * public methods build a request and pass it to submitRequest, which moves onto the main thread
 * before starting a NetworkTask whose listener handles the outcome. Only the most recently started
 * task is kept in uploadTask, and onDestroy cancels that one through TaskUtils.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.net.certanalysis.AddMultiSubmitInfoRequest;
import com.quaroren.net.certanalysis.SubmitInfoRequest;
import com.quaroren.net.certanalysis.request.SubmitInfoParam;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片提交信息上传控制类
 */
public class CertSubmitControl implements Destroyable {

    /**
     * Overwritten by each submitRequest call and read by onDestroy when cancelling.
     */
    private ProgressAsyncTask<Void, Integer, ?> uploadTask;

    private Context context;
    /**
     * Bound to the main looper so that requests issued from worker threads can be re-posted there.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public CertSubmitControl(Context context) {
        this.context = context;
    }

    /**
     * 上传 单张图片的提交信息到服务器
     *
     * @param uniquePhotoID 图像id
     * @param action        行为
     */
    public void submitPhoto(String uniquePhotoID, int action) {
        Log.w("AccAlineCollectControl", "uniquePhotoID:" + uniquePhotoID);
        submitRequest(new SubmitInfoRequest(RemWxAuthorizedPrefEver.getInstance().getUnionId(), uniquePhotoID, action));
    }

    /**
     * 上传 多张图片的提交信息到服务器
     *
     * @param uniquePhotoIds 图像id
     * @param action         行为
     */
    public void submitPhotos(String[] uniquePhotoIds, int action) {
        // A null or empty array sends nothing: no request is built and no task starts.
        if (uniquePhotoIds == null || uniquePhotoIds.length == 0) {
            Log.e("AccAlineCollectControl", "uploadMultiPhotoSubmitInfo: err because uniquePhotoIds is null");
            return;
        }
        List<SubmitInfoParam> uniquePhotoIdList = new ArrayList<>(uniquePhotoIds.length);
        Log.w("AccAlineCollectControl", "uniquePhotoID:" + uniquePhotoIds);
        // Builds one SubmitInfoParam per id, each with the same union id and action; duplicate ids
        // are sent as given.
        for (String uniqueImgId : uniquePhotoIds) {
            uniquePhotoIdList.add(new SubmitInfoParam(RemWxAuthorizedPrefEver.getInstance().getUnionId(), uniqueImgId, action));
        }
        submitRequest(new AddMultiSubmitInfoRequest(uniquePhotoIdList));
    }

    private void submitRequest(final Executable request) {
        // Off the main thread, the same request is re-posted and this call returns; the posted
        // call re-enters here on the main thread, so task creation and the uploadTask write both
        // happen there.
        if (!TaskUtils.isMainThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    submitRequest(request);
                }
            });
            return;
        }
        uploadTask = new NetworkTask<>(request, new ResultListener<ResponseSingle<Boolean>>() {
            @Override
            public void onResult(Executable<ResponseSingle<Boolean>> executable, ResponseSingle<Boolean> result) {
                // An exception leaves the success mark untouched; only a response without
                // exception whose data is true marks the upload successful.
                if (!result.hasException()) {
                    if (result.getData()) {
                        RemCertSubmitPrefEver.getInstance().markUploadSuccess();
                        Log.w("AccAlineCollectControl", "upload submitinfo data success");
                    } else {
                        Log.w("AccAlineCollectControl", "upload submitinfo data fail");
                    }
                } else {
                    Log.w("AccAlineCollectControl", "upload submitinfo data fail:" + result.getException().getMessage());
                }
            }
        }, this.context, "AccAlineCollectControl");
        uploadTask.startTask(new Void[0]);
    }

    @Override
    public void onDestroy() {
        TaskUtils.cancelTask(uploadTask, "AccAlineCollectControl");
    }

}
