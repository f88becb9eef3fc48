/*
 * Simulates submission progress by ticking a counter on a dedicated HandlerThread, while a
 * separate plain thread loads the combined photo template. start() creates the worker thread and
 * its handler, posts the first tick at once and starts the template load. stop() removes pending
 * ticks and quits the looper, but it does not stop the template load. The listener receives values
 * on the worker thread, not the main thread.
 */
package com.quaroren.emailyzkz.module.test;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.quaroren.access.sdk.param.basicdata.GetCombineTemplateParam;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.buffer.phototemplate.IntegratedTemplateLoader;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;

public class SubmitProgressSimulator {

    /**
     * Current percentage, kept between 0 and 100 and changed only inside the ticker on the worker
     * thread.
     */
    private int progress = 0;

    /**
     * With this 500 ms interval and a step of 5, ticks starting from 0 reach 100 after 20 ticks:
     * the first runs at once, then 19 delays follow, about 9.5 seconds in all.
     */
    private long intervalMillis = 500;

    private int step = 5;

    private HandlerThread workerThread;

    private Handler handler;

    private ProgressView<Integer> progressListener;

    private DistrictCertType certType;

    private CredHandlingDistrict district;

    private Context context;
    /**
     * Each tick adds step, clamps the result to 100 and reschedules itself only while below 100,
     * so the chain ends by itself. The final value of 100 is still reported. The listener is read
     * on every tick, so it can be set before or after start().
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            progress += step;
            if (progress > 100) {
                progress = 100;
            }
            if (progress < 100) {
                handler.postDelayed(this, intervalMillis);
            }

            if (SubmitProgressSimulator.this.progressListener != null) {
                SubmitProgressSimulator.this.progressListener.onProgress(progress);
            }
        }
    };

    public SubmitProgressSimulator(DistrictCertType certType, CredHandlingDistrict district, Context context) {
        this.certType = certType;
        this.district = district;
        this.context = context;
    }

    public void setProgressListener(ProgressView<Integer> progressListener) {
        this.progressListener = progressListener;
    }

    public void start() {
        workerThread = new HandlerThread("CredStudioSubmitSimulate");
        workerThread.start();
        // Binding the Handler to the worker looper keeps the ticks off the main thread.
        handler = new Handler(workerThread.getLooper());

        handler.post(progressTicker);
        //加载照片摆放位置信息
        fetchCombinedTemplate();
    }

    public void stop() {
        // The null check lets stop() be called before start() without failing. Removing the ticker
        // before quitting keeps any further tick from running.
        if (handler != null) {
            handler.removeCallbacks(progressTicker);
            workerThread.quit();
        }
    }

    //加载照片摆放位置信息
    private void fetchCombinedTemplate() {
        // The template load runs on its own thread so its blocking call never delays the ticks. A
        // null certType or district leaves that code unset in the request, and an ExecuteException
        // is only logged while progress keeps running.
        new Thread() {
            @Override
            public void run() {
                GetCombineTemplateParam param = new GetCombineTemplateParam();
                DistrictCertType certType1 = certType;
                CredHandlingDistrict districtInfo = district;
                if (certType1 != null) {
                    param.setCertTypeCode(certType1.getBaseId());
                }
                if (districtInfo != null) {
                    param.setDistrictCode(districtInfo.getCode());
                }
                IntegratedTemplateLoader templateLoader = new IntegratedTemplateLoader(context, param, true);
                try {
                    templateLoader.loadCombineTemplate();
                } catch (ExecuteException e) {
                    Log.w("CredStudioSubmitSimulate", "IntegratedPhotoPositionInfoService eroor");
                }
            }
        }.start();
    }
}
