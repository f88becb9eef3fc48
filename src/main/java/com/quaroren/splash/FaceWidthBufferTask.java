/*
 * Looks up the effective face-width record for the current device and returns it as the task's
 * data. The executor is keyed by the brand, build incremental and model from JoyeEnvironment,
 * together with the cache key and data version. A successful, non-empty response gives Success,
 * and the first AlineDataRecord becomes the result data. A failed or empty response gives Warn
 * with the response message and state. An SQLException gives Warn with the SQL error code. Unlike
 * the Void tasks, callers get the record itself from the returned TaskResult.
 */
package com.quaroren.splash;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.buffer.alinedata.ExecAssetsEffectiveFaceWidth;
import com.quaroren.net.alinedata.entity.AlineDataRecord;
import com.quaroren.net.alinedata.request.CameraParameter;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.splash.manager.Callback;
import com.quaroren.splash.manager.SplashTask;
import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResult;
import com.quaroren.splash.manager.TaskResultType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存人脸宽度
 */
public class FaceWidthBufferTask extends SplashTask<AlineDataRecord> {


    private Context appContext;
    private String cacheKey;
    private long dataVersion;
    private List<CameraParameter> faceWidthParameters = new ArrayList<>();

    public FaceWidthBufferTask(Context appContext, String cacheKey, long dataVersion) {
        this.appContext = appContext;
        this.cacheKey = cacheKey;
        this.dataVersion = dataVersion;
    }

    @Override
    public String getName() {
        return "BufferFaceWidthService";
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
    public void onFinished(Callback<TaskResult<AlineDataRecord>> callback) {

    }

    @Override
    public TaskResult<AlineDataRecord> run() throws ExecuteException {
        SplashTaskResult<AlineDataRecord> taskResult = new SplashTaskResult<AlineDataRecord>();
        taskResult.setTaskName(getName());
        List<AlineDataRecord> alineDataRecordList = new ArrayList<>();
        // The response is declared outside the try so the SQLException handler can check whether
        // one was obtained before the failure.
        ResponseList<AlineDataRecord> result = null;
        try {
            ExecAssetsEffectiveFaceWidth execAssetsEffectiveFaceWidth = new ExecAssetsEffectiveFaceWidth(appContext,
                    JoyeEnvironment.Instance.getBrand(), JoyeEnvironment.Instance.getBuildIncremental(),
                    JoyeEnvironment.Instance.getModel(), cacheKey, dataVersion);
            result = (ResponseList<AlineDataRecord>) execAssetsEffectiveFaceWidth.executeNotIntoNetworkProcess();
            // The list is read before the success test so that both conditions can be checked in
            // one if below.
            alineDataRecordList = result.getData();
            // For example, a successful response with 3 records gives Success with the first
            // record as data, while a successful response with 0 records still falls to Warn.
            if (result.isSuccess()&&alineDataRecordList.size()>0) {
                taskResult.setTaskResult(TaskResultType.Success);
                // Only the first record is kept; any further records in the response are not used.
                taskResult.setData(alineDataRecordList.get(0));
                Log.w("BufferFaceWidthService", "exec Face Width buffer Success");
            } else {
                taskResult.setTaskResult(TaskResultType.Warn);
                // Both message and state come from the response, so callers see the failure reason
                // without reading the log.
                taskResult.setMessage(result.getMessage());
                taskResult.setErrorCode(result.getState());
                Log.w("BufferFaceWidthService", "exec Face Width buffer failed error : " + result.getMessage());
            }
        } catch (SQLException e) {
            taskResult.setTaskResult(TaskResultType.Warn);
            // If the exception came from building or running the executor, the response is still
            // null, so the exception's own message is used.
            taskResult.setMessage(result != null ? result.getMessage() : e.getMessage());
            taskResult.setErrorCode(e.getErrorCode());
            Log.w("BufferFaceWidthService", "exec Face Width buffer failed error : " + e.getMessage());
        }
        return taskResult;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
