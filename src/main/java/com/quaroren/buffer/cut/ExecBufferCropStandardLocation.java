/*
 * Caches standard-photo crop locations fetched from the server in the standard location table,
 * sharing the table and version tag with ExecAssetsCropStandardLocation. version queries the
 * server's CutStandard data version. fetchServerDataListForBuffer downloads the whole list for a
 * refresh, and fulldoseUpdate swaps all rows for it. executeOnServer fetches the single entry for
 * basicId from the server, and executeOnBuffer reads it from the table. Mapping between
 * CutStandardInfo and the table entity goes through CutInfoConverter in write and read.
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
import com.quaroren.net.cut.CutStandardInfoFetcher;
import com.quaroren.net.cut.CutStandardListFetcher;
import com.quaroren.net.cut.response.CutStandardInfo;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 基础数据标准照裁剪通用缓存类,从服务器获取标准照的裁剪信息
 *
 */
public class ExecBufferCropStandardLocation
        extends
        BufferWithSQLLite<CutStandardInfo, ORMLiteBufferCropStandardLocation, ResponseObject<CutStandardInfo>> {
    private static final String TAG = "ExecBufferCropStandardLocation";
    /**
     * Identifies the entry used by both execute methods. It is fixed at construction.
     */
    private String basicId;

    private String versionTag;

    private ORMLiteCropStandardLocationDao daoCropStandard;

    public ExecBufferCropStandardLocation(Context context, String basicId)
            throws SQLException {
        super(OpenHelperManager.getHelper(context,
                CutOrmLiteSqliteOpenHelper.class));
        // The helper is cast to CutOrmLiteSqliteOpenHelper to reach ORMLite's getDao. The returned
        // DAO must be an ORMLiteCropStandardLocationDao for this line to succeed.
        daoCropStandard = ((CutOrmLiteSqliteOpenHelper) OpenHelperManager.getHelper(context, CutOrmLiteSqliteOpenHelper.class)).getDao(ORMLiteBufferCropStandardLocation.class);
        this.basicId = basicId;
    }

    @Override
    protected String versionTag() {
        // Read once from the entity's @DatabaseTable name and then reused. The asset-backed
        // standard buffer derives the identical tag.
        if (this.versionTag == null) {

            DatabaseTable table = ORMLiteBufferCropStandardLocation.class
                    .getAnnotation(DatabaseTable.class);
            this.versionTag = table.tableName();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        // A fresh server request is made on every call. The reported number is returned, for
        // example 4 gives 4. If the response has an exception, or the request throws
        // ExecuteException, -1 is returned instead.
        BasicDataVersionRequest request = new BasicDataVersionRequest(
                BasicDataUpdateTypeEnum.CutStandard.getKey());
        long version = -1;
        try {
            ResponseSingle<Integer> response = request.execute();
            // An exception in the response leaves version at its initial -1.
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
    protected ResponseObject<CutStandardInfo> executeOnServer() {
        Log.w(TAG, "executeOnServer");

        CutStandardInfoFetcher cutStandardInfoFetcher = new CutStandardInfoFetcher(
                this.basicId);
        ResponseSingle<CutStandardInfo> response = cutStandardInfoFetcher.fetch();
        ResponseObject<CutStandardInfo> res = new ResponseObject<CutStandardInfo>();
        // On failure the state comes from the exception's level, not its code, and no data is set.
        // On success only the data is copied. In both branches the request number and session key
        // are not carried over, unlike in ExecBufferCropMask.
        if (response.hasException()) {
            res.setState(response.getException().getLevel());
            res.setMessage(response.getException().getMessage());

        } else {
            res.setData(response.getData());
        }

        return res;
    }

    /**
     * 在buffer端执行
     */
    @Override
    protected ResponseObject<CutStandardInfo> executeOnBuffer()
            throws SQLException {
        Log.w(TAG, "executeOnBuffer");

        ResponseObject<CutStandardInfo> res = new ResponseObject<CutStandardInfo>();

        try {
            // The entity found for basicId is turned into a CutStandardInfo by read. An
            // IllegalArgumentException from queryStandard is logged and rethrown as a plain
            // SQLException.
            res.setData(read(daoCropStandard.queryStandard(basicId)));
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "standard not found " + e.getMessage());
            throw new SQLException();
        }

        return res;
    }

    /**
     * 获取服务器所有的CutStandardInfo列表
     */
    @Override
    protected ResponseList<CutStandardInfo> fetchServerDataListForBuffer() {

        CutStandardListFetcher cutStandardListFetcher = new CutStandardListFetcher();
        // A failed fetch is reported in the result instead of being stored as an empty list.
        ResponseSingle<Collection<CutStandardInfo>> response = cutStandardListFetcher
                .fetch();
        // A failed download returns a separate result carrying only the error code and message.
        // This keeps the error from being mistaken for a valid empty list.
        if (response.hasException()) {
            ResponseList<CutStandardInfo> failed = new ResponseList<CutStandardInfo>();
            failed.setState(response.getException().getCode());
            failed.setMessage(response.getException().getMessage());
            return failed;
        }
        // Collection<CutStandardInfo>转List<CutStandardInfo>
        List<CutStandardInfo> cutStandardInfoList = new ArrayList<CutStandardInfo>();
        // Copies the fetched Collection into an ArrayList, keeping its iteration order.
        for (CutStandardInfo cutStandardInfo : (Collection<CutStandardInfo>) response
                .getData()) {
            cutStandardInfoList.add(cutStandardInfo);
        }

        // This result is created only on success and carries just the data, with no state or
        // message set.
        ResponseList<CutStandardInfo> result = new ResponseList<CutStandardInfo>();
        result.setData(cutStandardInfoList);

        return result;
    }

    /**
     * 写CutStandardInfo必要方法
     */
    @Override
    protected ORMLiteBufferCropStandardLocation write(CutStandardInfo data) {

        return CutInfoConverter.toStandardLocation(data);
    }

    /**
     * data获取方法
     */
    @Override
    protected CutStandardInfo read(ORMLiteBufferCropStandardLocation buffer) {

        return CutInfoConverter.toStandardInfo(buffer);

    }

    /**
     * 全量更新时，先删除所有，再添加列表
     */
    @Override
    @SneakyThrows
    protected void fulldoseUpdate(
            List<ORMLiteBufferCropStandardLocation> bufferCropStandard) {
        // Clears the table and then inserts the new rows in a second call. A failing insert leaves
        // the table empty. @SneakyThrows lets the SQLException propagate although the override
        // declares none.
        daoCropStandard.deleteAll();
        daoCropStandard.create(bufferCropStandard);
    }

}
