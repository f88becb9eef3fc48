/*
 * Runs the crop-mask buffer sync for the fixed type code "C13" only and returns null. Other type
 * codes are never synced by this task.
 */
package com.quaroren.emailyzkz.background;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.buffer.cut.ExecBufferCropMask;

import java.sql.SQLException;

/**
 * 同步剪切数据边框
 */
public class SyncCropMaskTask implements Executable {
    private Context context;

    @Override
    public Object execute() throws ExecuteException {
        return syncCropMask();
    }

    public SyncCropMaskTask(Context context) {
        this.context = context;
    }

    public Void syncCropMask() throws ExecuteException {
        try {
            new ExecBufferCropMask(context,"C13").execute();
        } catch (SQLException e) {
            // Buffer database failures are logged by message only and are not rethrown, so callers
            // of execute cannot tell a failed sync from a successful one.
            Log.w("SyncBufferCropMaskService", "exec certType cropMask buffer failed error : " + e.getMessage());
        }
        return null;
    }
}
