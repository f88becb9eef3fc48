/*
 * Runs the standard crop-location buffer sync once for the fixed type code "C13" and returns null.
 * No other type code is passed anywhere in this class.
 */
package com.quaroren.emailyzkz.background;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.buffer.cut.ExecBufferCropStandardLocation;

import java.sql.SQLException;

/**
 * 同步剪切数据定位
 */
public class SyncCropStandardLocationTask implements Executable {
    private Context context;

    @Override
    public Object execute() throws ExecuteException{
        return syncCropStandardLocation();
    }

    public SyncCropStandardLocationTask(Context context) {
        this.context = context;
    }

    public Void syncCropStandardLocation() throws ExecuteException{
        try {
            new ExecBufferCropStandardLocation(context, "C13").execute();
        } catch (SQLException e) {
            // Only SQLException is caught and logged by message. Any other exception passes
            // through execute to the caller.
            Log.w("SyncBufferCropStandardLocationService", "exec certType cropStandardLocation buffer failed error : " + e.getMessage());
        }
        return null;
    }
}
