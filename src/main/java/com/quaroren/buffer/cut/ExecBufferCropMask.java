/*
 * Caches crop-mask data fetched from the server in the crop-mask table, using the same table and
 * version tag as the asset-backed mask buffer. version asks the server for the current
 * CertPhotoMask data version. fetchServerDataListForBuffer downloads the full mask list for a
 * refresh, and fulldoseUpdate replaces all rows with it. For a single mask, executeOnServer
 * fetches the one identified by basicId, while executeOnBuffer looks the same id up in the table.
 * write and read delegate to CutInfoConverter.
 */
package com.quaroren.buffer.cut;

import android.content.Context;
import lombok.SneakyThrows;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferWithSQLLite;
import com.quaroren.net.cut.CutMaskInfoFetcher;
import com.quaroren.net.cut.CutMaskListFetcher;
import com.quaroren.net.cut.response.CutMaskInfo;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 基础数据裁剪通用缓存类,从服务器获取裁剪遮罩数据
 *
 */
public class ExecBufferCropMask
        extends
        BufferWithSQLLite<CutMaskInfo, ORMLiteBufferCropMaskResource, ResponseObject<CutMaskInfo>> {

    /**
     * Selects the one mask that executeOnServer fetches and executeOnBuffer looks up. It is set
     * once in the constructor.
     */
    private String basicId;

    private String versionTag;

    private ORMLiteCropMaskResourceDao daoCropMask;

    private static final String TAG = "ExecBufferCropMask";

    public ExecBufferCropMask(Context context, String basicId)
            throws SQLException {
        super(OpenHelperManager.getHelper(context, CutOrmLiteSqliteOpenHelper.class));
        // The helper is fetched again and cast so that ORMLite's getDao can supply the mask DAO.
        // That DAO must be an ORMLiteCropMaskResourceDao for the assignment to succeed.
        daoCropMask = ((CutOrmLiteSqliteOpenHelper) OpenHelperManager.getHelper(context, CutOrmLiteSqliteOpenHelper.class)).getDao(ORMLiteBufferCropMaskResource.class);
        this.basicId = basicId;

    }

    @Override
    protected String versionTag() {
        // Lazily set to the @DatabaseTable name of ORMLiteBufferCropMaskResource.
        // ExecAssetsCropMask produces the same tag, so both buffers describe the same table.
        if (this.versionTag == null) {

            DatabaseTable table = ORMLiteBufferCropMaskResource.class.getAnnotation(DatabaseTable.class);
            this.versionTag = table.tableName();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        // Asks the server each time it is called, with no cached value. A response holding 7 gives
        // 7. A response with an exception, or a request that throws ExecuteException, gives -1.
        BasicDataVersionRequest request = new BasicDataVersionRequest(
                BasicDataUpdateTypeEnum.CertPhotoMask.getKey());
        long version = -1;
        try {
            ResponseSingle<Integer> response = request.execute();
            // When the response reports an exception, the initial -1 is kept.
            if (!response.hasException()) {
                version = response.getData();
            }
        } catch (ExecuteException e) {
            e.printStackTrace();
            return version;
        }
        return version;
    }

    /**
     * 在server端执行
     */
    @Override
    protected ResponseObject<CutMaskInfo> executeOnServer() {
        Log.w(TAG, "executeOnServer");

        CutMaskInfoFetcher cutMaskInfoFetcher = new CutMaskInfoFetcher(this.basicId);
        ResponseSingle<CutMaskInfo> response = cutMaskInfoFetcher.fetch();
        ResponseObject<CutMaskInfo> res = new ResponseObject<CutMaskInfo>();
        // On failure the error code and message are copied into the result. The request number,
        // session key and data are copied in every case, so a failed fetch still passes on
        // whatever data the response holds.
        if (response.hasException()) {
            res.setState(response.getException().getCode());
            res.setMessage(response.getException().getMessage());
        }
        res.setRequestNo(response.getRequestNo());
        res.setSessionKey(response.getSessionKey());
        res.setData(response.getData());
        return res;
    }

    /**
     * 在buffer端执行
     */
    @Override
    protected ResponseObject<CutMaskInfo> executeOnBuffer() throws SQLException {

        Log.w(TAG, "executeOnBuffer");
        ResponseObject<CutMaskInfo> res = new ResponseObject<CutMaskInfo>();

        try {
            // Whatever queryMask returns for basicId is converted by read. An
            // IllegalArgumentException from the lookup is logged and replaced by a bare
            // SQLException, so callers see one exception type for a missing mask.
            res.setData(read(daoCropMask.queryMask(basicId)));
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "mask not found " + e.getMessage());
            throw new SQLException();
        }
        return res;
    }

    /**
     * 获取服务器所有的CutMaskInfo列表
     */
    @Override
    protected ResponseList<CutMaskInfo> fetchServerDataListForBuffer() {
        ResponseList<CutMaskInfo> result = new ResponseList<CutMaskInfo>();
        Log.w(TAG, "fetchServerDataListForBuffer");
        CutMaskListFetcher cutMaskListFetcher = new CutMaskListFetcher();
        // A failed fetch is reported in the result instead of being iterated.
        ResponseSingle<Collection<CutMaskInfo>> response = cutMaskListFetcher
                .fetch();
        // On failure the code and message are set and the method returns at once, with no data
        // attached.
        if (response.hasException()) {
            result.setState(response.getException().getCode());
            result.setMessage(response.getException().getMessage());
            return result;
        }
        // Collection<CutMaskInfo>转List<CutMaskInfo>
        List<CutMaskInfo> cutMaskInfoList = new ArrayList<CutMaskInfo>();
        // Copies the fetched Collection into a new ArrayList so the result holds a List. The order
        // follows the collection's iteration order.
        for (CutMaskInfo cutMaskInfo : (Collection<CutMaskInfo>) response
                .getData()) {
            cutMaskInfoList.add(cutMaskInfo);
        }
        result.setData(cutMaskInfoList);

        return result;
    }

    /**
     * 写ORMLiteBufferCropMaskResource必要方法
     */
    @Override
    protected ORMLiteBufferCropMaskResource write(CutMaskInfo data) {

        return CutInfoConverter.toMaskResource(data);
    }

    /**
     * data获取必要方法
     */
    @Override
    protected CutMaskInfo read(ORMLiteBufferCropMaskResource buffer) {

        return CutInfoConverter.toMaskInfo(buffer);

    }

    /**
     * 全量更新时，先删除所有，在添加列表
     */
    @Override
    @SneakyThrows
    protected void fulldoseUpdate(
            List<ORMLiteBufferCropMaskResource> bufferCutMaskList) {
        // Deletes every row and then inserts the downloaded list in a separate call. If the insert
        // throws, the table is left empty. @SneakyThrows lets the SQLException escape undeclared.
        daoCropMask.deleteAll();
        daoCropMask.create(bufferCutMaskList);
    }

}
