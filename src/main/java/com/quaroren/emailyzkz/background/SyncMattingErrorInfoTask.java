/*
 * Runs the matting error-info buffer executor once, ignores its response and returns null.
 */
package com.quaroren.emailyzkz.background;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.buffer.cuterrorinfo.ExecBufferGetErrorInfoList;

import java.sql.SQLException;

/**
 * 同步抠图错误信息列表
 */
public class SyncMattingErrorInfoTask implements Executable {
    private Context context;

    @Override
    public Object execute() throws ExecuteException {
        return syncMattingErrorInfo();
    }

    public SyncMattingErrorInfoTask(Context context) {
        this.context = context;
    }

    public Void syncMattingErrorInfo() throws ExecuteException {
        try {
            ExecBufferGetErrorInfoList errorInfo = new ExecBufferGetErrorInfoList(context);
            errorInfo.execute();
        } catch (SQLException e) {
            // The exception itself is concatenated rather than its message, so the log shows the
            // class name even when the message is null. The failure is not rethrown.
            Log.w("SyncBufferMattingErrorInfoService", "exec Sync MattingErrorInfo buffer failed error : " + e);
        }
        return null;
    }
}
