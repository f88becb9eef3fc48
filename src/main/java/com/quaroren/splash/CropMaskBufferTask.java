/*
 * Runs the crop-mask asset executor as a splash-startup step and records the outcome in a
 * SplashTaskResult named after the task. The executor's return value is not inspected, so a normal
 * return gives Success. An SQLException gives Warn with the SQL error code and logs the exception
 * message. Any other exception passes through run to the caller.
 */
package com.quaroren.splash;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.buffer.cut.ExecAssetsCropMask;
import com.quaroren.splash.manager.Callback;
import com.quaroren.splash.manager.SplashTask;
import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResult;
import com.quaroren.splash.manager.TaskResultType;

import java.sql.SQLException;

public class CropMaskBufferTask extends SplashTask<Void> {

    private Context appContext;
    private String cacheKey;
    private long dataVersion;

    public CropMaskBufferTask(Context appContext, String cacheKey, long dataVersion) {
        this.appContext = appContext;
        this.cacheKey = cacheKey;
        this.dataVersion = dataVersion;
    }

    @Override
    public String getName() {
        return "BufferCropMaskService";
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public void onFinished(Callback<TaskResult<Void>> callback) {

    }

    @Override
    public TaskResult<Void> run() throws ExecuteException {
        SplashTaskResult<Void> taskResult = new SplashTaskResult<Void>();
        taskResult.setTaskName(getName());
        try {
            ExecAssetsCropMask execAssetsCropMask = new ExecAssetsCropMask(appContext, cacheKey, dataVersion);
            // The returned response is dropped; success here means only that no SQLException was
            // thrown.
            execAssetsCropMask.executeNotIntoNetworkProcess();
            taskResult.setTaskResult(TaskResultType.Success);
        } catch (SQLException e) {
            // Only the message is logged here, not the exception type, unlike the cert-type and
            // CMS tasks.
            Log.w("BufferCropMaskService", "exec certType cropMask buffer failed error : " + e.getMessage());
            taskResult.setErrorCode(e.getErrorCode());
            taskResult.setTaskResult(TaskResultType.Warn);
        }
        return taskResult;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
