/*
 * Runs the certificate-type asset executor as one splash-startup step, using the given cache key
 * and data version. It turns the outcome into a SplashTaskResult named after the task. A
 * successful ResponseList gives Success. An unsuccessful response or an SQLException gives Warn,
 * with the response state or the SQL error code as the error code. The task is always enabled, is
 * not cancellable, has priority 5 and does nothing in onFinished, so callers see the outcome only
 * through the value run returns.
 */
package com.quaroren.splash;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.buffer.certtype.ExecAssetsCredTypes;
import com.quaroren.splash.manager.Callback;
import com.quaroren.splash.manager.SplashTask;
import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResult;
import com.quaroren.splash.manager.TaskResultType;

import java.sql.SQLException;

/**
 * 证件类型缓存任务
 */
public class CertTypeBufferTask extends SplashTask<Void> {

    /**
     * These three values are passed unchanged to a new executor on each run.
     */
    private Context appContext;
    private String cacheKey;
    private long dataVersion;

    public CertTypeBufferTask(Context appContext, String cacheKey, long dataVersion) {
        this.appContext = appContext;
        this.cacheKey = cacheKey;
        this.dataVersion = dataVersion;
    }

    @Override
    public String getName() {
        return "BufferCertTypeService";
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
        SplashTaskResult<Void> taskResult = new SplashTaskResult<>();
        taskResult.setTaskName(getName());
        try {
            ExecAssetsCredTypes execAssetsCredTypes = new ExecAssetsCredTypes(appContext, cacheKey, dataVersion);
            // The cast expects the executor to return a ResponseList; any other type throws a
            // ClassCastException, which only the SQLException handler below would not catch.
            ResponseList result = (ResponseList) execAssetsCredTypes.executeNotIntoNetworkProcess();
            if (result.isSuccess()) {
                Log.w("BufferCertTypeService", "exec certType buffer success ");
                taskResult.setTaskResult(TaskResultType.Success);
            } else {
                // The response's state code becomes the task error code, so callers can tell which
                // response failure caused the Warn.
                taskResult.setErrorCode(result.getState());
                taskResult.setTaskResult(TaskResultType.Warn);
                Log.w("BufferCertTypeService", "exec certType buffer failed error : " + result.getMessage());
            }
        } catch (SQLException e) {
            Log.w("BufferCertTypeService", "exec certType buffer failed error : " + e);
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
