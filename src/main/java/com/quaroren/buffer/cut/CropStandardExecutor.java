package com.quaroren.buffer.cut;

import android.content.Context;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.databuffer.IBufferExecutor;
import com.quaroren.net.cut.response.CutStandardInfo;

import java.sql.SQLException;

/**
 * Chooses where standard info comes from. With no buffered row for certName the bundled assets fill
 * the buffer first; the row is then read through the buffer and network executor.
 */
public class CropStandardExecutor implements Executable {
    private Context context;
    private String certName;
    private String assetPath;
    private long version;

    private IBufferExecutor<ResponseObject<CutStandardInfo>> bufferExecutor;
    private Executable<ResponseObject<CutStandardInfo>> networkExecutor;
    private ORMLiteCropStandardLocationDao standardDao;

    @Override
    public Object execute() throws ExecuteException {
        return fetchStandardInfo();
    }

    public CropStandardExecutor(Context context, String certName, String assetPath, long version) throws SQLException {
        this.certName = certName;
        this.context = context;
        this.assetPath = assetPath;
        this.version = version;

        this.networkExecutor = new ExecBufferCropStandardLocation(context, certName);
        CutOrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(this.context, CutOrmLiteSqliteOpenHelper.class);
        this.standardDao = (ORMLiteCropStandardLocationDao) helper.getDao(ORMLiteBufferCropStandardLocation.class);
        // The choice is fixed at construction time.
        this.selectExecutor();
    }

    private void selectExecutor() throws SQLException {
        if (!hasBufferedStandard()) {
            this.bufferExecutor = new ExecAssetsCropStandardLocation(this.context, this.assetPath, this.version);
        }
    }

    /**
     * An SQLException from queryStandard, including "not found", means not buffered. queryStandard
     * never returns null.
     */
    private boolean hasBufferedStandard() {
        try {
            ORMLiteBufferCropStandardLocation info = standardDao.queryStandard(this.certName);
            if (info == null) {
                Log.w("ExecBufferCropStandardLocationFactory", "Buffer中没有查到数据");
            } else {
                return true;
            }
        } catch (SQLException e) {
        }
        return false;
    }


    public ResponseObject<CutStandardInfo> fetchStandardInfo() throws ExecuteException {
        if (bufferExecutor != null) {
            // Not buffered yet: the bundled assets fill the buffer first (without the network);
            // their executor answers nothing, so the row is then read like a buffered one.
            bufferExecutor.executeNotIntoNetworkProcess();
        }
        return networkExecutor.execute();
    }

}
