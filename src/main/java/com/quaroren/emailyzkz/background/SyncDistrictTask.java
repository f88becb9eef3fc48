/*
 * Runs the district buffer executor ExecBufferCredHandlingDistrict once and returns null, ignoring
 * its response.
 */
package com.quaroren.emailyzkz.background;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.buffer.district.ExecBufferCredHandlingDistrict;

import java.sql.SQLException;

/**
 * 同步省市地市级
 */
public class SyncDistrictTask implements Executable {
    private Context context;

    @Override
    public Object execute() throws ExecuteException{
        return syncDistrictBuffer();
    }

    public SyncDistrictTask(Context context) {
        this.context = context;
    }

    public Void syncDistrictBuffer() throws ExecuteException{
        ExecBufferCredHandlingDistrict execBufferCredHandlingDistrict = null;
        try {
            execBufferCredHandlingDistrict = new ExecBufferCredHandlingDistrict(context);
            execBufferCredHandlingDistrict.execute();
        } catch (SQLException e) {
            // A SQLException from creating or running the executor is logged by message and not
            // rethrown, so callers of execute see no failure. Other exception types are not caught
            // here.
            Log.w("SyncBufferDistrictService", "exec district buffer failed error : " + e.getMessage());
        }
        return null;
    }
}
