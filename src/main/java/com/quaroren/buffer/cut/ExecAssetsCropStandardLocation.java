/*
 * Fills the standard-photo crop location table from a JSON file bundled in the app assets, as the
 * asset-backed twin of ExecBufferCropStandardLocation. The base buffer calls its hooks. versionTag
 * comes from the entity's table name and version is the number given to the constructor.
 * fetchServerDataListForBuffer parses the asset into CutStandardInfo objects, and fulldoseUpdate
 * replaces every stored row. write and read map between the model and the entity through
 * CutInfoConverter. Both execute methods return an empty response because no single-item request
 * is made.
 */
package com.quaroren.buffer.cut;

import android.content.Context;
import lombok.SneakyThrows;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.databuffer.BufferWithSQLLite;
import com.quaroren.net.cut.response.CutStandardInfo;
import com.quaroren.util.StringUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;

/**
 * 基础数据标准照裁剪通用缓存类
 * <p>
 * 从assets文件读取标准照数据
 *
 */
public class ExecAssetsCropStandardLocation
        extends
        BufferWithSQLLite<CutStandardInfo, ORMLiteBufferCropStandardLocation, ResponseObject<CutStandardInfo>> {
    private static final String TAG = "ExecAssetsCropStandardLocation";
    private String fileName;
    private long fileVersion;
    private Context context;

    /**
     * DAO for the standard location table, used only by fulldoseUpdate.
     */
    private ORMLiteCropStandardLocationDao daoCropStandard;

    private String versionTag;

    public ExecAssetsCropStandardLocation(Context context, String fileName,
                                          long fileVersion) throws SQLException {
        super(OpenHelperManager.getHelper(context,
                CutOrmLiteSqliteOpenHelper.class));
        // The helper is looked up again and cast so that ORMLite's getDao can supply the entity
        // DAO. That DAO must be an ORMLiteCropStandardLocationDao or this assignment fails at run
        // time.
        daoCropStandard = ((CutOrmLiteSqliteOpenHelper) OpenHelperManager.getHelper(context, CutOrmLiteSqliteOpenHelper.class)).getDao(ORMLiteBufferCropStandardLocation.class);
        this.context = context;
        this.fileName = fileName;
        this.fileVersion = fileVersion;
    }

    @Override
    protected String versionTag() {
        // Filled once from the @DatabaseTable name of ORMLiteBufferCropStandardLocation and then
        // reused. ExecBufferCropStandardLocation derives the same tag from the same annotation.
        if (this.versionTag == null) {

            DatabaseTable table = ORMLiteBufferCropStandardLocation.class
                    .getAnnotation(DatabaseTable.class);
            this.versionTag = table.tableName();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        // The caller-supplied file version is returned as is. Passing 3 to the constructor makes
        // this return 3 on every call.
        return fileVersion;
    }

    /**
     * 在server端执行(在assets，通过本地文件获取必备数据，不需要执行请求。总是返回一个空值)
     */
    @Override
    protected ResponseObject<CutStandardInfo> executeOnServer() {
        // Returns a new, empty response, with no request and no table read.
        return new ResponseObject<CutStandardInfo>();
    }

    /**
     * 在buffer端执行，总是返回一个空值
     */
    @Override
    protected ResponseObject<CutStandardInfo> executeOnBuffer() {
        return new ResponseObject<CutStandardInfo>();
    }

    /**
     * 从ASSETS文件获取标准照的数据列表
     */
    @Override
    protected ResponseList<CutStandardInfo> fetchServerDataListForBuffer()
            throws ExecuteException {
        ResponseList<CutStandardInfo> result = new ResponseList<CutStandardInfo>();
        Log.w(TAG, "fetchServerDataListForBuffer()，请求Assets");
        // An asset that cannot be opened or read ends the method with ExecuteException before any
        // parsing.
        String cutStandardInfoString = fectchAssetsFile();
        // Text that StringUtils2.isEmpty reports as empty skips parsing, and the result goes back
        // without data.
        if (!StringUtils2.isEmpty(cutStandardInfoString)) {
            // The text must be a JSON array of CutStandardInfo. Gson throws JsonSyntaxException on
            // malformed input, and it propagates uncaught.
            List<CutStandardInfo> cutStandardInfoList = GsonFactory
                    .SingleTon
                    .create()
                    .fromJson(cutStandardInfoString,
                            new TypeToken<List<CutStandardInfo>>() {
                            }.getType());

            // A null from Gson, as for whitespace-only text, is only logged. The result is still
            // returned with no data.
            if (cutStandardInfoList != null) {
                result.setData(cutStandardInfoList);
                Log.w(TAG, "Assets获取CutMaskInfo的数据Success");
            } else {
                Log.w(TAG, "Assets获取CutMaskInfo的数据Failed!");
            }
        }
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
        // Clears the table first and then inserts the new list in a second call. If the insert
        // throws, the table stays empty. @SneakyThrows lets the SQLException through undeclared.
        daoCropStandard.deleteAll();
        daoCropStandard.create(bufferCropStandard);
    }

    /**
     * Joins the asset's lines with nothing between them, which JSON tolerates unless a string
     * value contains a line break. Any IOException becomes a fresh ExecuteException without the
     * original attached.
     */
    private String fectchAssetsFile() throws ExecuteException {
        StringBuilder sb = new StringBuilder();

        try {
            InputStream input = context.getAssets()
                    .open(fileName);
            InputStreamReader isr = new InputStreamReader(input);
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            ExecuteException ex = new ExecuteException();
            throw ex;
        }
        return sb.toString();
    }

}
