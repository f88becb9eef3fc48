/*
 * Runs the CMS asset executor as a splash-startup step and reports the outcome as a named
 * SplashTaskResult. The executor's return value is ignored, so returning from the call is taken as
 * Success. Only an SQLException turns the result into Warn, carrying the SQL error code. Other
 * exceptions, including the ExecuteException that run declares, reach the caller unhandled.
 */
package com.quaroren.splash;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.buffer.cms.ExecAssetsAppCms;
import com.quaroren.splash.manager.Callback;
import com.quaroren.splash.manager.SplashTask;
import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResult;
import com.quaroren.splash.manager.TaskResultType;

import java.sql.SQLException;

public class CmsBufferTask extends SplashTask<Void> {

    private Context appContext;
    private String cacheKey;
    private long dataVersion;

    public CmsBufferTask(Context appContext, String cacheKey, long dataVersion) {
        this.appContext = appContext;
        this.cacheKey = cacheKey;
        this.dataVersion = dataVersion;
    }

    @Override
    public String getName() {
        return "BufferCmsService";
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
            ExecAssetsAppCms execAssetsAppCms = new ExecAssetsAppCms(appContext, cacheKey, dataVersion);
            // The response is discarded, so a response that reports failure still ends as Success
            // here.
            execAssetsAppCms.executeNotIntoNetworkProcess();
            taskResult.setTaskResult(TaskResultType.Success);
        } catch (SQLException e) {
            Log.w("BufferCmsService", "exec cms buffer failed error : " + e);
            // The SQL vendor error code is kept so callers can tell database failures apart even
            // though the task only warns.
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
