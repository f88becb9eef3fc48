/*
 * Collects timing figures and ids for a photo crop and reports them as an AddSucceedResultRequest.
 * markStart fixes the start time, the setters fill Stats, and reportAnalysis sends the elapsed
 * time with the stats. submit moves onto the main thread before it starts a NetworkTask, whose
 * boolean answer is only logged. A static instance is shared through getInstance.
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
import com.quaroren.net.certanalysis.AddSucceedResultRequest;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;

public class CropResultCollectControl implements Destroyable {
    /**
     * Times and ids sent with the report; reportIfReady counts a time as collected only once it is
     * above zero.
     */
    static class Stats{
        long captureTime;
        long cropTime;
        long evaluateTime;
        String photoId;
        String sessionId;
    }

    Stats stats = new Stats();
    public Context context;

    private ProgressAsyncTask<Void, Integer, ?> collectTask;
    private Handler handler;

    /**
     * Created by the first getInstance call and never cleared here; later calls ignore their
     * context argument.
     */
    private static CropResultCollectControl instance;
    private long startTime;

    public CropResultCollectControl(Context context){
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    public static CropResultCollectControl getInstance(Context context){
        if(instance == null){
            instance = new CropResultCollectControl(context);
        }

        return instance;
    }

    /** Called when the crop starts; the reported duration runs from here. */
    public void markStart(){
        startTime = System.currentTimeMillis();
    }

    /**
     * If markStart never ran, startTime is 0 and elapsedTime becomes the raw current time in
     * milliseconds.
     */
    public void reportAnalysis(){
        long elapsedTime = System.currentTimeMillis() - startTime;
        long userId = RemWxAuthorizedPrefEver.getInstance().getUserId();
        AddSucceedResultRequest addSucceedResultRequest = new AddSucceedResultRequest(userId,elapsedTime,null,stats.photoId,stats.sessionId,stats.captureTime,stats.cropTime,stats.evaluateTime);
        submit(addSucceedResultRequest);
    }
    public void setEvaluateTime(long evaluateTime){
        this.stats.evaluateTime = evaluateTime;
        reportIfReady();
    }
    public void setPhotoId(String photoId){
        this.stats.photoId = photoId;
    }

    public void setSessionId(String sessionId){
        this.stats.sessionId = sessionId;
    }
    /**
     * All three times must be positive, so a zero or unset value holds back onAllCollected.
     */
    public void reportIfReady(){
        if(stats.captureTime > 0 && stats.evaluateTime > 0 && stats.cropTime > 0){
            onAllCollected();
        }
    }

    private void onAllCollected(){
    }

    /**
     * Re-posts itself to the main thread when called from elsewhere, so the task is always created
     * and started there. Failures are logged and not retried.
     */
    private void submit(final Executable executable){
        if(!TaskUtils.isMainThread()){
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    submit(executable);
                }
            });
        } else {
            // Overwrites collectTask, so onDestroy cancels only the latest submission.
            collectTask = new NetworkTask<ResponseSingle<Boolean>>(
                    executable,
                    new ResultListener<ResponseSingle<Boolean>>() {
                        @Override
                        public void onResult(Executable<ResponseSingle<Boolean>> executable,
                                             ResponseSingle<Boolean> baseInfo) {
                            if(!baseInfo.hasException()){
                                // A response with no error and no data counts as a failure.
                                if(Boolean.TRUE.equals(baseInfo.getData())){
                                    Log.w("CropResultCollectControl", "collect crop result success");
                                }else{
                                    Log.w("CropResultCollectControl", " collect crop result fail");
                                }
                            }else{
                                Log.w("CropResultCollectControl", "collect crop result fail:" + baseInfo.getException().getMessage());
                            }
                        }
                    }, context, "CropResultCollectControl");
            this.collectTask.startTask(new Void[0]);
        }
    }

    @Override
    public void onDestroy() {
        TaskUtils.cancelTask(collectTask, "CropResultCollectControl");
    }

}
