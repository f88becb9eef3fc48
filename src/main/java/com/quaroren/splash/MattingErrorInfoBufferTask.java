/*
 * Runs the asset executor that caches matting error-info entries as a splash-startup step, and
 * ignores what it returns. Unlike the sibling tasks, it reports itself as cancellable. An
 * SQLException sets Warn with the SQL error code. On a normal return, run sets no result type, so
 * the result keeps whatever SplashTaskResult holds by default.
 */
package com.quaroren.splash;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.buffer.cuterrorinfo.ExecAssetsGetErrorInfoList;
import com.quaroren.splash.manager.Callback;
import com.quaroren.splash.manager.SplashTask;
import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResult;
import com.quaroren.splash.manager.TaskResultType;

import java.sql.SQLException;

/**
 * 缓存抠图错误信息命令
 */

public class MattingErrorInfoBufferTask extends SplashTask<Void> {

    private Context appContext;
    private String cacheKey;
    private long dataVersion;

    public MattingErrorInfoBufferTask(Context appContext, String cacheKey, long dataVersion) {
        this.appContext = appContext;
        this.cacheKey = cacheKey;
        this.dataVersion = dataVersion;
    }

    @Override
    public String getName() {
        return "BufferMattingErrorInfoService";
    }

    @Override
    public boolean isCancellable() {
        // This is the only task in this group that answers true, so task management that honours
        // the flag may skip or stop this one.
        return true;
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
        ExecAssetsGetErrorInfoList execAssetsGetErrorInfoList = null;
        try {
            execAssetsGetErrorInfoList = new ExecAssetsGetErrorInfoList(appContext, cacheKey, dataVersion);
            // The return value is not kept, so nothing from the response reaches the task result.
            execAssetsGetErrorInfoList.executeNotIntoNetworkProcess();
        } catch (SQLException e) {
            Log.w("BufferMattingErrorInfoService", "exec MattingErrorInfo buffer failed error : " + e);
            // The SQL error code is the only failure detail carried out of this task; the message
            // is written only to the log.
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
