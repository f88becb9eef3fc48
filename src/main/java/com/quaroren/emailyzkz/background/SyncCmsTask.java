/*
 * Runs the CMS buffer sync through ExecBufferAppCms once, ignores its response and returns null.
 */
package com.quaroren.emailyzkz.background;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.buffer.cms.ExecBufferAppCms;

import java.sql.SQLException;

/**
 * 同步cms字段到本地
 */
public class SyncCmsTask implements Executable {
    private Context context;

    @Override
    public Object execute() throws ExecuteException{
        return syncCmsBuffer();
    }

    public SyncCmsTask(Context context) {
        this.context = context;
    }

    public Void syncCmsBuffer() throws ExecuteException{
        ExecBufferAppCms execBufferAppCms = null;
        try {
            execBufferAppCms = new ExecBufferAppCms(context);
            execBufferAppCms.execute();
        } catch (SQLException e) {
            // A SQLException from either the constructor or execute is logged with the exception's
            // own text and swallowed. Exceptions of other types are not caught here.
            Log.w("SyncBufferCmsService", "exec sync cms buffer failed error : " + e);
        }
        return null;
    }
}
