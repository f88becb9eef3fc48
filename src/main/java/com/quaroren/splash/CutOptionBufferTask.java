/*
 * Loads the cut-option list through its asset executor and publishes the data on the
 * AppSplashResult singleton's cutOptions field, where other code can read it. A non-null
 * successful response gives Success. A null or unsuccessful response, or an SQLException, gives
 * Warn and leaves cutOptions untouched. Unlike most sibling tasks, the name is the class's fully
 * qualified name, and run never sets a task name on the result.
 */
package com.quaroren.splash;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.buffer.cut.ExecAssetsCutOption;
import com.quaroren.splash.manager.Callback;
import com.quaroren.splash.manager.SplashTask;
import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResult;
import com.quaroren.splash.manager.TaskResultType;

import java.sql.SQLException;
import java.util.List;

/**
 * 裁边选项列表缓存任务
 */
public class CutOptionBufferTask extends SplashTask<Void> {

    private Context appContext;
    private String cacheKey;
    private long dataVersion;

    public CutOptionBufferTask(Context appContext, String cacheKey, long dataVersion) {
        this.appContext = appContext;
        this.cacheKey = cacheKey;
        this.dataVersion = dataVersion;
    }

    @Override
    public String getName() {
        // This resolves to "com.quaroren.splash.CutOptionBufferTask", not a short service name
        // like the other tasks.
        return CutOptionBufferTask.class.getName();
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

            ExecAssetsCutOption execAssetsCutOption = new ExecAssetsCutOption(appContext, cacheKey, dataVersion);
            ResponseList result = (ResponseList) execAssetsCutOption.executeNotIntoNetworkProcess();
            // The null check sends a missing response into the Warn branch instead of throwing;
            // both null and unsuccessful responses end there.
            if (result != null && result.isSuccess()) {
                // The list is stored untyped, exactly as the response holds it.
                List cutOptionList = result.getData();
                // The field is written only on success and is replaced wholesale, so a failed
                // later run keeps whatever list an earlier successful run published.
                AppSplashResult.getInstance().cutOptions = cutOptionList;
                taskResult.setTaskResult(TaskResultType.Success);
            } else {
                // This branch reads the message and state only when the executor returned a
                // response.
                Log.w("BufferCutOptionListService", "exec cutOption buffer failed error : " + (result != null ? result.getMessage() : null));
                if (result != null) {
                    // When the response is null, no error code is set, so the result keeps
                    // SplashTaskResult's default code.
                    taskResult.setErrorCode(result.getState());
                }
                taskResult.setTaskResult(TaskResultType.Warn);
            }
        } catch (SQLException e) {
            Log.w("BufferCutOptionListService", "exec cutOption buffer failed error : " + e.getMessage());
            // Database failures are reported with the SQL error code, separate from response state
            // codes.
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
