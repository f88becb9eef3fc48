/*
 * A splash task that runs ExecBufferAssetsLocationCertTemplate on the calling thread with the
 * given location data and template id. It records Success when the template returns and Warn when
 * it throws SQLException. ExecuteException is not caught and reaches whoever calls run. The task
 * has priority 5, cannot be cancelled, reports itself as disabled and does nothing in onFinished.
 */
package com.quaroren.splash;

import android.content.Context;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.buffer.phototemplate.ExecBufferAssetsLocationCertTemplate;
import com.quaroren.splash.manager.Callback;
import com.quaroren.splash.manager.SplashTask;
import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResult;
import com.quaroren.splash.manager.TaskResultType;

import java.sql.SQLException;

/**
 * 同步处理户籍地址
 */
public class BufferAssetsLocationCertTask extends SplashTask<Void> {
    private final String serviceName = "BufferAssetsLocationCertService";
    private Context context;
    private String location;
    private long templateId;
    /**
     * @param location   数据
     * @param templateId 模板名
     */
    public BufferAssetsLocationCertTask(Context context,String location, long templateId) {
        this.context = context;
        this.location = location;
        this.templateId = templateId;
    }

    @Override
    public String getName() {
        return serviceName;
    }


    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public TaskResult<Void> run() throws ExecuteException {
        SplashTaskResult<Void> result = new SplashTaskResult<Void>();
        try {
            // executeNotIntoNetworkProcess is the only call made, and Success is recorded only
            // after it returns.
            new ExecBufferAssetsLocationCertTemplate(context, location, templateId).executeNotIntoNetworkProcess();
            result.setTaskResult(TaskResultType.Success);//成功
        } catch (SQLException e) {
            e.printStackTrace();
            // The SQL error is printed, then returned as Warn instead of being rethrown.
            result.setTaskResult(TaskResultType.Warn);
        }
        return result;
    }

    @Override
    public void onFinished(Callback<TaskResult<Void>> callback) {

    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
