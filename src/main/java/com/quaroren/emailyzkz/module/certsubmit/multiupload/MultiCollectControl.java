/*
 * Gathers identifiers from a crop/matting run and reports one success record per picture number to
 * the server. Setters fill a shared CollectData; setPhotoId calls tryCollect, which records the
 * start time once credId, photoId and taskId are all positive. collectResults then measures the
 * elapsed time from that start, builds the request and hands it to runTask, which waits for
 * network connectivity before launching a NetworkTask. onDestroy cancels the last task started.
 */
package com.quaroren.emailyzkz.module.certsubmit.multiupload;

import com.quaroren.net.NetworkMonitor;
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
import com.quaroren.net.certanalysis.AddMultiSucceedResultRequest;
import com.quaroren.net.certanalysis.request.ImgMattingSucceedParam;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiCollectControl implements Destroyable {

    /**
     * Created lazily on the first getInstance call; the Context given on that call is kept, and
     * contexts passed later are ignored.
     */
    private static MultiCollectControl instance;
    private ProgressAsyncTask<Void, Integer, ?> task;
    /**
     * Bound to the main looper, so every re-posted runTask retry runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    /**
     * Package-visible, so fields without a setter here, such as credId and taskId, can be set from
     * within the same package.
     */
    CollectData data = new CollectData();
    public Context context;

    public MultiCollectControl(Context context) {
        this.context = context;
    }

    public static MultiCollectControl getInstance(Context context) {
        if (instance == null) {
            instance = new MultiCollectControl(context);
        }
        return instance;
    }

    public void collectResults() {
        // The duration is measured from startTime, which is set when collection is prepared.
        long endTime = System.currentTimeMillis();
        // Example: a startTime of 1000 and an endTime of 4500 give 3500 ms, attached to every
        // parameter.
        long time = endTime - startTime;
        String[] picNos = data.picNos;
        // With no picture numbers there is nothing to report, so no request is sent.
        if (picNos == null) {
            Log.e("CropResultMultiCollectControl", "ExecAddMultiImgMattingSucceedResult doesn't work ," +
                    "because baseIds is null");
            return;
        } else {
            List<ImgMattingSucceedParam> params = new ArrayList<ImgMattingSucceedParam>();
            // One parameter per picture number; all of them share the duration, cmsUrl, credId,
            // taskId and photoId and differ only in picNo. Example: three picNos produce a request
            // with three entries.
            for (String picNo : picNos) {
                // The user id is read from the preference singleton on each pass.
                long userId = RemWxAuthorizedPrefEver.getInstance().getUserId();
                ImgMattingSucceedParam param = new ImgMattingSucceedParam(userId, time, null, picNo,
                        data.cmsUrl, data.credId, data.taskId, data.photoId);
                params.add(param);
            }
            runTask(new AddMultiSucceedResultRequest(params));
        }

    }

    public void setPhotoId(long photoId){
        this.data.photoId = photoId;
        tryCollect();
    }

    /**
     * Only stores the array; unlike setPhotoId, it does not call tryCollect.
     */
    public void setPicNos(String[] baseIds){
        this.data.picNos = baseIds;
    }

    public void setFileName(String fileName){
        this.data.cmsUrl = fileName;
    }

    public void tryCollect() {
        // While any of the three ids is still at its default of 0, the start time stays as it was.
        if (data.credId > 0 && data.photoId > 0 && data.taskId > 0) {
            prepare();
        }
    }

    private void prepare() {
        startTime = System.currentTimeMillis();
    }

    // Re-posts itself on the main looper until the check passes, then runs the request asynchronously
    private void runTask(final Executable task){
        // Retries by posting to the main handler instead of sleeping, so each connectivity check
        // happens on a later looper pass.
        if (!NetworkMonitor.getInstance().isConnected()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runTask(task);
                }
            });
        } else {
            // Overwrites the previous task reference, so onDestroy can cancel only the most
            // recently started task.
            this.task = new NetworkTask<ResponseSingle<Boolean>>(task,
                    new ResultListener<ResponseSingle<Boolean>>() {
                        @Override
                        public void onResult(Executable<ResponseSingle<Boolean>> executable, ResponseSingle<Boolean> result) {
                            // An exception in the response means the request itself failed;
                            // otherwise the Boolean data tells whether the server reported
                            // success.
                            if (!result.hasException()) {
                                if (result.getData()) {
                                    Log.w("CropResultMultiCollectControl", "collect crop result success");
                                } else {
                                    Log.w("CropResultMultiCollectControl", " collect crop result fail");
                                }
                            } else {
                                Log.w("CropResultMultiCollectControl", "collect crop result fail:"
                                        + result.getException().getMessage());
                            }
                        }
                    }, context, "CropResultMultiCollectControl");
            this.task.startTask();
        }
    }



    @Override
    public void onDestroy() {
        TaskUtils.cancelTask(task, "CropResultMultiCollectControl");
    }

    /**
     * Mutable per-collection state; it is filled piecemeal by the setters and read by
     * collectResults.
     */
    static class CollectData {
        long credId;
        long photoId;
        long taskId;
        String cmsUrl;
        String[] picNos;
    }
}
