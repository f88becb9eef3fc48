/*
 * Passes a list of local certificate file paths to TemplateLocalPathUpdater and returns the
 * updated paths in a ResponseCollection. An empty list gives an error with no data. A SQLException
 * is reported as an error, while the data is still set to an empty collection. execute and
 * bufferPaths do the same work.
 */
package com.quaroren.splash;

import android.content.Context;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.buffer.phototemplate.TemplateLocalPathUpdater;
import com.quaroren.communication.ResponseCollection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 证照缓存路径任务
 */
public class CertPathBufferTask implements Executable {
    private List<String> paths;
    private Context context;

    @Override
    public Object execute() throws ExecuteException {
        return bufferPaths();
    }

    public CertPathBufferTask(Context context, List<String> paths) {
        this.paths = paths;
        this.context = context;
    }

    public ResponseCollection<String> bufferPaths() throws ExecuteException {
        ResponseCollection<String> responseCollection = new ResponseCollection<String>();
        // paths must be non-null; an empty list skips the updater entirely.
        if (paths.isEmpty()) {
            responseCollection.setException(new ExceptionInfo("集合为空"));
        } else {
            Collection<String> resultPaths = new ArrayList<String>();
            try {
                resultPaths.addAll(new TemplateLocalPathUpdater(context, paths).updateLocalPaths().getData());
            } catch (SQLException e) {
                e.printStackTrace();
                // resultPaths stays empty here, so the response carries both the error and an
                // empty collection.
                responseCollection.setException(new ExceptionInfo(e.getMessage()));
            }
            responseCollection.setData(resultPaths);   //更新失败还是要返回他的路径?还是否要缓存多次
        }
        return responseCollection;
    }
}
