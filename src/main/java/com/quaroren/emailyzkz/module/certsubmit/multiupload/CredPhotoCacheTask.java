/*
 * Executable that buffers each given photo path through ExecBufferCertPhotoTemplate one after
 * another and reports, as Boolean response data, whether any of them failed. A failure on one path
 * does not stop the loop, so later paths are still attempted.
 */
package com.quaroren.emailyzkz.module.certsubmit.multiupload;

import android.content.Context;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.buffer.phototemplate.ExecBufferCertPhotoTemplate;
import com.quaroren.communication.ResponseSingle;

import java.sql.SQLException;

public class CredPhotoCacheTask implements Executable<ResponseSingle<Boolean>> {

    private final Context context;
    private final String[] picPaths;

    @Override
    public ResponseSingle<Boolean> execute() throws ExecuteException {
        return saveToCache();
    }

    public CredPhotoCacheTask(Context context, String[] picPaths) {
        this.context = context;
        this.picPaths = picPaths;
    }

    // The returned data is true when caching any of the photos failed
    public ResponseSingle<Boolean> saveToCache() throws ExecuteException {

        // Stays false unless at least one template throws SQLException; an empty array therefore
        // yields false.
        boolean failed = false;
        // A null array would throw NullPointerException here before any caching.
        for (String picPath : picPaths) {
            try {
                ExecBufferCertPhotoTemplate task = new ExecBufferCertPhotoTemplate(
                        context, picPath);
                task.execute();
            } catch (SQLException e) {
                e.printStackTrace();
                failed = true;
            }
        }


        // The response carries no exception even when caching failed, so callers must read the
        // Boolean data.
        ResponseSingle<Boolean> response = new ResponseSingle<>();
        response.setData(failed);
        return response;
    }

}
