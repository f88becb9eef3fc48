/*
 * Runs a batch of startup background jobs on a fixed pool of five threads, each job syncing one
 * kind of server data into local storage or uploading pending local data. executeAll submits
 * fourteen private Runnables, and each wraps one helper from the background or net packages. Each
 * Runnable catches ExecuteException, logs or prints it and returns, so one failing job does not
 * stop the others. Results go into the RemPrefEver and RemPrefTemp preference singletons or the
 * local error-log store. The jobs share only the Context given to the constructor and run in no
 * guaranteed order relative to each other.
 */
package com.quaroren.emailyzkz.splash;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.AndroidErrorInfoParamSqlHelper;
import com.quaroren.emailyzkz.background.FaceWidthLoader;
import com.quaroren.emailyzkz.background.SyncCmsTask;
import com.quaroren.emailyzkz.background.SyncCropMaskTask;
import com.quaroren.emailyzkz.background.SyncCropStandardLocationTask;
import com.quaroren.emailyzkz.background.SyncCutOptionTask;
import com.quaroren.emailyzkz.background.SyncDistrictTask;
import com.quaroren.emailyzkz.background.SyncLocationTemplateTask;
import com.quaroren.emailyzkz.background.SyncMattingErrorInfoTask;
import com.quaroren.emailyzkz.background.SyncReceiptStyleCredTypeTask;
import com.quaroren.emailyzkz.background.DeviceInfoUploadTask;
import com.quaroren.emailyzkz.background.SuccessfulCaseCountRequest;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefTemp;
import com.quaroren.net.config.ConfigItemFetcher;
import com.quaroren.net.config.reponse.ConfigEnum;
import com.quaroren.net.config.reponse.ConfigItem;
import com.quaroren.net.errlog.ErrorLogRequest;
import com.quaroren.net.errlog.param.ErrorLogParam;
import com.quaroren.net.alinedata.entity.AlineDataRecord;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class SilentTaskManager {

    /**
     * Fixed at five threads, so at most five jobs run at once and the rest wait in the pool's
     * queue in submission order. The cast holds because Executors.newFixedThreadPool returns a
     * ThreadPoolExecutor.
     */
    private ThreadPoolExecutor executor;
    /**
     * Kept for the manager's lifetime and handed to every helper whose constructor takes a
     * Context.
     */
    private Context context;
    public SilentTaskManager(Context context){
        this.context = context;
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
    }

    /**
     * Returns as soon as the jobs are queued and gives no completion signal. Calling it again
     * queues every job a second time.
     */
    public void executeAll() {

        // Submission order only sets start order: the first five start together and the rest start
        // as threads free up, so no job may depend on another job's stored result.
        executor.execute(new SyncAlineDataTask());

        //上传未完成的奔溃信息
        executor.execute(new UploadPendingInfoTask());

        //获取  扫一扫URL
        executor.execute(new FetchScanUrlTask());

        //同步时间戳，次数
        executor.execute(new SyncTimestampTask());

        //提交设备信息
        executor.execute(new SubmitDeviceInfoTask());

        //缓存所有证件类型
        executor.execute(new SyncCacheCertTypesTask());

        //缓存cms
        executor.execute(new SyncCacheCmsTask());

        //缓存裁剪相片框图模板
        executor.execute(new SyncCachePhotoFrameTask());

        //缓存所有证件类型的裁剪标准
        executor.execute(new SyncCacheCutStandardTask());

        //缓存裁剪拦截配置
        executor.execute(new SyncCacheCutConfigTask());

        //同步办证地区
        executor.execute(new SyncRegionTask());

        //同步所有裁剪错误信息
        executor.execute(new SyncAllCutErrorTask());

        //同步模板位置信息
         executor.execute(new SyncTemplatePositionTask());

        //同步需要展示是否有回执样式的证件类型
        executor.execute(new SyncCertTypeTask());

    }

    /**
     * 同步需要展示是否有回执样式的证件类型
     */
    private class SyncCertTypeTask implements Runnable {

        @Override
        public void run() {
            Log.w("AppTaskSilentExecutorManager","同步需要展示是否有回执样式的证件类型");

            SyncReceiptStyleCredTypeTask syncReceiptStyleCredTypeTask = new SyncReceiptStyleCredTypeTask();

            try {
                // Only ExecuteException is caught here and in the sibling jobs. Any other
                // exception escapes run() onto the pool thread.
                syncReceiptStyleCredTypeTask.syncReceiptStyleCredTypes();
            } catch (ExecuteException e) {
                e.printStackTrace();
                Log.w("AppTaskSilentExecutorManager",e.getMessage());
            }
        }
    }

    /**
     * 同步模板位置信息
     */
    private class SyncTemplatePositionTask implements Runnable {

        @Override
        public void run() {
            Log.w("AppTaskSilentExecutorManager","同步模板位置信息");

             // The helper receives the shared Context, like the other cache-sync helpers below.
             SyncLocationTemplateTask task = new SyncLocationTemplateTask(context);
            try {
                task.syncLocationTemplates();
            } catch (ExecuteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 同步所有裁剪错误信息
     */
    private class SyncAllCutErrorTask implements Runnable {

        @Override
        public void run() {
            Log.w("AppTaskSilentExecutorManager","同步所有裁剪错误信息");

            SyncMattingErrorInfoTask task = new SyncMattingErrorInfoTask(context);
            try {
                task.syncMattingErrorInfo();
            } catch (ExecuteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 同步办证地区
     */
    private class SyncRegionTask implements Runnable {

        @Override
        public void run() {

            Log.w("AppTaskSilentExecutorManager","同步办证地区");

            SyncDistrictTask task = new SyncDistrictTask(context);
            try {
                task.syncDistrictBuffer();
            } catch (ExecuteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 缓存裁剪拦截配置
     */
    private class SyncCacheCutConfigTask implements Runnable {

        @Override
        public void run() {
            Log.w("AppTaskSilentExecutorManager","同步缓存裁剪拦截配置");

           SyncCutOptionTask task = new SyncCutOptionTask(context);
            try {
                task.syncCutOptions();
            } catch (ExecuteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 缓存所有证件类型的裁剪标准
     */
    private class SyncCacheCutStandardTask implements Runnable{

        @Override
        public void run() {
            Log.w("AppTaskSilentExecutorManager","同步缓存所有证件类型的裁剪标准");
            SyncCropStandardLocationTask task = new SyncCropStandardLocationTask(context);
            try {
                task.syncCropStandardLocation();
            } catch (ExecuteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 缓存裁剪相片框图模板
     */
    private class SyncCachePhotoFrameTask implements Runnable{

        @Override
        public void run() {
            Log.w("AppTaskSilentExecutorManager","同步缓存裁剪相片框图模板");
            SyncCropMaskTask task = new SyncCropMaskTask(context);
            try {
                task.syncCropMask();
            } catch (ExecuteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 缓存cms
     */
    private class SyncCacheCmsTask implements Runnable{

        @Override
        public void run() {
            Log.w("AppTaskSilentExecutorManager","同步缓存cms");

            SyncCmsTask  task = new SyncCmsTask(context);
            try {
                task.syncCmsBuffer();
            } catch (ExecuteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 同步缓存所有证件类型
     */
    private class SyncCacheCertTypesTask implements Runnable{

        @Override
        public void run() {
            Log.w("AppTaskSilentExecutorManager","同步缓存所有证件类型");

            // The fully qualified name is needed because the inner class SyncCertTypeTask in this
            // file hides the background package class of the same simple name.
            com.quaroren.emailyzkz.background.SyncCertTypeTask task = new com.quaroren.emailyzkz.background.SyncCertTypeTask(context);
            try {
                task.syncCertTypes();
            } catch (ExecuteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 收集android终端设备数据信息
     */
    private class SubmitDeviceInfoTask implements Runnable{

        @Override
        public void run() {

            Log.w("AppTaskSilentExecutorManager"," isDevInfoNotSubmited : "+RemPrefEver.getInstance().isDevSubmitted());
            // The flag is set only after a response arrives without an exception. A failed or
            // thrown upload leaves it unset, so the upload is tried again on the next executeAll,
            // and after a success it is skipped.
            if (!RemPrefEver.getInstance().isDevSubmitted()) {
                Log.w("AppTaskSilentExecutorManager","收集android终端设备数据信息");
                DeviceInfoUploadTask task = new DeviceInfoUploadTask();
                try {
                    ResponseSingle<Boolean> uploadResponse = task.uploadDeviceInfo();
                    if (uploadResponse!=null && !uploadResponse.hasException()) {
                        RemPrefEver.getInstance().markDevSubmitted();
                    }
                } catch (ExecuteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取 扫一扫URL
     */
    private class FetchScanUrlTask implements Runnable{

        @Override
        public void run() {
            Log.w("AppTaskSilentExecutorManager","获取 扫一扫URL");

            // The fetcher is built for the single config key of the SCAN_URL entry.
            ConfigItemFetcher configItemFetcher = new ConfigItemFetcher(ConfigEnum.SCAN_URL.getConfigKey());

            try {
                ResponseSingle<ConfigItem> response = configItemFetcher.fetch();
                // The URL is stored only when the response, its data and its value are all
                // non-null and there is no exception. Otherwise the previously stored URL is kept.
                if (response!=null && !response.hasException()) {
                    if (response.getData()!=null && response.getData().getValue()!=null)  {
                        RemPrefEver.getInstance().setScanUrl(response.getData().getValue());
                    }
                }

                // The logged boolean is true only when a response came back carrying an exception.
                // A null response logs false.
                Log.w("AppTaskSilentExecutorManager","获取 扫一扫URL : " + (response != null && response.hasException()));

            } catch (ExecuteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 上传未完成的奔溃信息
     */
    private class UploadPendingInfoTask implements Runnable{

        @Override
        public void run() {

            // Reads every pending error-log row from the local SQL store. A null or empty result
            // means nothing is uploaded.
            List<ErrorLogParam> errorLogs = AndroidErrorInfoParamSqlHelper.get().queryAll();
            if (errorLogs!=null && !errorLogs.isEmpty()) {
                Log.w("AppTaskSilentExecutorManager","后台异步上传奔溃信息开始 : "+errorLogs.size());
                int count = 0;
                // Uploads in list order and stops at the first failure, leaving the rest stored
                // for a later run. Example: with 5 rows where the third fails, rows 1 and 2 are
                // deleted and logged as 1 and 2, and rows 3 to 5 remain.
                for(ErrorLogParam param : errorLogs) {
                   if (uploadRecord(param)) {
                       count++;
                       Log.w("AppTaskSilentExecutorManager","后台异步上传奔溃信息成功第"+count+"条");
                   } else {
                       break;
                   }
                }
            }


        }


        /**
         * Sends one row as an ErrorLogRequest and returns true only when the response has no
         * exception, deleting the row in that case. On an exception response or an
         * ExecuteException, the row is written back through insert and false is returned, which
         * ends the loop in run().
         */
        private boolean uploadRecord(ErrorLogParam param) {
            Executable<ResponseSingle<Boolean>> executable = new ErrorLogRequest(param.getModule(),param.getTag(),
                    param.getMessage(),param.getStackTrace(),param.getLevel(),param.getDeviceInfo());
            try {
                ResponseSingle<Boolean> responseSingle = executable.execute();
                if (!responseSingle.hasException()) {
                    AndroidErrorInfoParamSqlHelper.get().delete(param);
                    return true;
                }else {
                    AndroidErrorInfoParamSqlHelper.get().insert(param);
                }
            } catch (ExecuteException e) {
                AndroidErrorInfoParamSqlHelper.get().insert(param);
            }
            return false;
        }
    }


    /**
     * 同步时间戳，次数
     */
    private class SyncTimestampTask implements Runnable{


        @Override
        public void run() {

            // Asks the server for the successful-case count.
            SuccessfulCaseCountRequest successfulCaseCountRequest = new SuccessfulCaseCountRequest();

            ResponseSingle<Integer> response = null;
            try {
                response =  successfulCaseCountRequest.execute();
            } catch (ExecuteException e) {
                e.printStackTrace();
            }


            // Saves only on a response without an exception, pairing the count with the device's
            // current time in milliseconds. A failure leaves the earlier saved pair untouched.
            if (response!=null && !response.hasException()) {
                int count = response.getData();
                RemPrefTemp.getInstance().saveStartupSuccessTmp(System.currentTimeMillis(),count);
            }

        }

    }


    /**
     * 查询有效脸宽数据并保存
     */
    private class SyncAlineDataTask implements Runnable{


        @Override
        public void run() {
            // Only a non-null face-width record replaces the stored one. A null result or an
            // ExecuteException keeps the previous value.
            FaceWidthLoader faceWidthLoader = new FaceWidthLoader(context);
            try {
                AlineDataRecord appFaceWidth = faceWidthLoader.queryEffectiveFaceWidth();
                if (appFaceWidth!=null) {
                    RemPrefEver.getInstance().setAppFaceWidth(appFaceWidth);
                }
            } catch (ExecuteException e) {
                e.printStackTrace();
            }
        }

    }

}
