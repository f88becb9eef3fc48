/*
 * Runs the certificate-type list loader for the district currently selected in preferences and
 * logs the outcome. The district code is read when syncCertTypes runs, not at construction. The
 * method returns null, so its only effects are the loader call and the log lines.
 */
package com.quaroren.emailyzkz.background;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.buffer.certtype.DistrictCertTypeListLoader;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;

/**
 * 同步所有证件类型
 */
public class SyncCertTypeTask implements Executable {
    private Context context;

    @Override
    public Object execute() throws ExecuteException {
        return syncCertTypes();
    }

    public SyncCertTypeTask(Context context) {
        this.context = context;
    }

    public Void syncCertTypes() throws ExecuteException {
        Log.w("SyncBufferCertTypeService", "exec SyncBufferCertTypeService ");
        DistrictCertTypeListLoader fetch = new DistrictCertTypeListLoader(context,
                RemPrefEver.getInstance().getSelectDistrictCode());
        ResponseList responseList = fetch.fetchDistrictCertTypes();
        if (responseList != null && responseList.isSuccess()) {
            // On success the log prints both the list size and its contents. This requires getData
            // to be non-null whenever isSuccess is true.
            Log.w("SyncBufferCertTypeService", "exec SyncBufferCertTypeService " + responseList.getData().size()
                    + " = " + responseList.getData());
        } else {
            Log.w("SyncBufferCertTypeService", "exec SyncBufferCertTypeService Failed ");
        }


        return null;
    }
}
