/*
 * Runs the crop standard-location asset executor as a splash-startup step, with the task's cache
 * key and data version. A normal return from the executor marks the named result Success, because
 * its response is never examined. An SQLException is logged by message and turns the result into
 * Warn with the SQL error code. Other exceptions, including ExecuteException, are left for the
 * caller of run.
 */
package com.quaroren.splash;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.buffer.cut.ExecAssetsCropStandardLocation;
import com.quaroren.splash.manager.Callback;
import com.quaroren.splash.manager.SplashTask;
import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResult;
import com.quaroren.splash.manager.TaskResultType;

import java.sql.SQLException;

/**
 * 裁边标准定位缓存任务
 */
public class CropStandardLocationBufferTask extends SplashTask<Void> {

    private Context appContext;
    private String cacheKey;
    private long dataVersion;

    public CropStandardLocationBufferTask(Context appContext, String cacheKey, long dataVersion) {
        this.appContext = appContext;
        this.cacheKey = cacheKey;
        this.dataVersion = dataVersion;
    }

    @Override
    public String getName() {
        return "BufferCropStandardLocationService";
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
            ExecAssetsCropStandardLocation execAssetsCropStandardLocation = new ExecAssetsCropStandardLocation(appContext, cacheKey, dataVersion);
            // Nothing checks the returned value, so a failure reported inside the response cannot
            // lower the result below Success.
            execAssetsCropStandardLocation.executeNotIntoNetworkProcess();
            taskResult.setTaskResult(TaskResultType.Success);
        } catch (SQLException e) {
            Log.w("BufferCropStandardLocationService", "exec certType cropStandardLocation buffer failed error : " + e.getMessage());
            // The SQL error code is carried in the result, so the failure stays visible to callers
            // after this warn-level outcome.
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
