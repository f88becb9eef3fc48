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
 * Chooses where standard info comes from. With no buffered row for certName it reads from assets;
 * otherwise it goes through the buffer and network executor.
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
        if (this.bufferExecutor != null) {
            return bufferExecutor.executeNotIntoNetworkProcess();
        } else {
            return networkExecutor.execute();
        }
    }

}
