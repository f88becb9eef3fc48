package com.quaroren.buffer.cut;

import android.content.Context;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.databuffer.IBufferExecutor;
import com.quaroren.net.cut.response.CutMaskInfo;

import java.sql.SQLException;

/**
 * Chooses where mask info comes from. With no buffered row for baseId the bundled assets fill
 * the buffer first; the row is then read through the buffer and network executor.
 */
public class CropMaskExecutor implements Executable {

    private Context context;
    private String baseId;
    private String assetPath;
    private long version;

    private IBufferExecutor<ResponseObject<CutMaskInfo>> bufferExecutor;
    private ORMLiteCropMaskResourceDao maskDao;
    private Executable<ResponseObject<CutMaskInfo>> networkExecutor;

    @Override
    public Object execute() throws ExecuteException {
        return fetchMaskInfo();
    }

    public CropMaskExecutor(Context context, String baseId, String assetPath, long version) throws SQLException {
        this.baseId = baseId;
        this.context = context;
        this.assetPath = assetPath;
        this.version = version;
        this.networkExecutor = new ExecBufferCropMask(context, baseId);
        CutOrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(this.context, CutOrmLiteSqliteOpenHelper.class);
        this.maskDao = (ORMLiteCropMaskResourceDao) helper.getDao(ORMLiteBufferCropMaskResource.class);
        // The source is chosen once at construction, so a row buffered later does not change this
        // instance's choice.
        this.selectExecutor();
    }

    private void selectExecutor() throws SQLException {
        if (!hasBufferedMask()) {
            // not buffered yet: read the mask from the bundled assets
            this.bufferExecutor = new ExecAssetsCropMask(this.context, this.assetPath, this.version);
        }
    }

    /**
     * A lookup failure is treated the same as a missing row. The null branch is never reached
     * because queryMask throws on an absent id.
     */
    private boolean hasBufferedMask() {
        try {
            ORMLiteBufferCropMaskResource info = maskDao.queryMask(this.baseId);
            if (info == null) {
                Log.w("ExecBufferCropMaskFactory", "Buffer中没有查到数据");
            } else {
                return true;
            }
        } catch (SQLException e) {
        }
        return false;
    }

    public ResponseObject<CutMaskInfo> fetchMaskInfo() throws ExecuteException {
        if (bufferExecutor != null) {
            // Not buffered yet: the bundled assets fill the buffer first (without the network);
            // their executor answers nothing, so the row is then read like a buffered one.
            bufferExecutor.executeNotIntoNetworkProcess();
        }
        return networkExecutor.execute();
    }

}
