/*
 * Loads cut options through the buffer executor and, on success, stores the list in the RemMemory
 * singleton. The method returns null, so the result reaches other code only through RemMemory.
 */
package com.quaroren.emailyzkz.background;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.buffer.cut.ExecBufferCutOption;
import com.quaroren.emailyzkz.sharedpreferences.RemMemory;
import com.quaroren.net.cut.response.CutOption;

import java.sql.SQLException;
import java.util.List;

/**
 * 同步剪切选项
 */
public class SyncCutOptionTask implements Executable {
    private Context context;

    @Override
    public Object execute() throws ExecuteException {
        return syncCutOptions();
    }

    public SyncCutOptionTask(Context context) {
        this.context = context;
    }

    public Void syncCutOptions() throws ExecuteException {
        try {
            ExecBufferCutOption execBufferCutOption = new ExecBufferCutOption(context);
            ResponseList<CutOption> cutOptionResponseList = (ResponseList<CutOption>) execBufferCutOption.execute();
            // A null or unsuccessful response leaves RemMemory untouched, so the previously stored
            // options stay in place.
            if (cutOptionResponseList != null && cutOptionResponseList.isSuccess()) {
                List<CutOption> cutOptionList = cutOptionResponseList.getData();
                // Successful data is passed on as is, even when it is null or empty.
                RemMemory.getInstance().setCutOptions(cutOptionList);
            }
        } catch (SQLException e) {
            Log.w("SyncBufferCutOptionListService", "exec sync cutOption buffer failed error : " + e.getMessage());
        }
        return null;
    }
}
