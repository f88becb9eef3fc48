/*
 * Runs the asset executor for districts handling credentials as a splash-startup step. A normal
 * return from the executor gives Success, since its response is discarded. An SQLException gives
 * Warn with the SQL error code and logs its message. No task name is set on the result, unlike the
 * sibling tasks that call setTaskName.
 */
package com.quaroren.splash;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.buffer.district.ExecAssetsCredHandlingDistrict;
import com.quaroren.splash.manager.Callback;
import com.quaroren.splash.manager.SplashTask;
import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResult;
import com.quaroren.splash.manager.TaskResultType;

import java.sql.SQLException;

public class DistrictBufferTask extends SplashTask<Void> {

    private Context appContext;
    private String cacheKey;
    private long dataVersion;

    public DistrictBufferTask(Context appContext, String cacheKey, long dataVersion) {
        this.appContext = appContext;
        this.cacheKey = cacheKey;
        this.dataVersion = dataVersion;
    }

    @Override
    public String getName() {
        return "BufferDistrictService";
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
        try {

            ExecAssetsCredHandlingDistrict execAssetsCredHandlingDistrict = new ExecAssetsCredHandlingDistrict(appContext, cacheKey, dataVersion);
            // Because the response is ignored, only an SQLException can make this task report
            // anything but Success.
            execAssetsCredHandlingDistrict.executeNotIntoNetworkProcess();
            taskResult.setTaskResult(TaskResultType.Success);
        } catch (SQLException e) {
            Log.w("BufferDistrictService", "exec district buffer failed error : " + e.getMessage());
            // The SQL error code is copied into the result so the warn-level outcome still tells
            // callers which database error occurred.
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
