/*
 * Fills the crop-mask table from a JSON file bundled in the app assets, as the asset-backed
 * variant of the mask buffer. The base buffer drives it through hooks. versionTag and version
 * identify the data set, and fetchServerDataListForBuffer reads and parses the asset named in the
 * constructor. write and read convert between CutMaskInfo and the table entity through
 * CutInfoConverter, and fulldoseUpdate replaces all stored rows. Single-item calls are not served
 * here: both execute methods return an empty response.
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
import com.quaroren.net.cut.response.CutMaskInfo;
import com.quaroren.util.StringUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;

/**
 * 基础数据裁剪通用缓存类
 * <p>
 * 从assets文件读取遮罩数据
 *
 */
public class ExecAssetsCropMask extends
        BufferWithSQLLite<CutMaskInfo, ORMLiteBufferCropMaskResource, ResponseObject<CutMaskInfo>> {
    private static final String TAG = "ExecAssetsCropMask";
    private String fileName;
    private long fileVersion;
    private Context context;

    /**
     * DAO for the mask table, used only by fulldoseUpdate for its delete-then-insert.
     */
    private ORMLiteCropMaskResourceDao daoCropMask;

    private String versionTag;

    public ExecAssetsCropMask(Context context, String fileName,
                              long fileVersion) throws SQLException {

        super(OpenHelperManager.getHelper(context,
                CutOrmLiteSqliteOpenHelper.class));
        // The helper is fetched a second time and cast so that its DAO can be taken. ORMLite's
        // getDao must return an ORMLiteCropMaskResourceDao for this assignment to work at run
        // time.
        daoCropMask = ((CutOrmLiteSqliteOpenHelper) OpenHelperManager.getHelper(context, CutOrmLiteSqliteOpenHelper.class)).getDao(ORMLiteBufferCropMaskResource.class);
        this.context = context;
        this.fileName = fileName;
        this.fileVersion = fileVersion;

    }

    @Override
    protected String versionTag() {
        // Computed on first use and then cached. The tag is the table name from the entity's
        // @DatabaseTable annotation, the same value ExecBufferCropMask gets because it reads the
        // same annotation.
        if (this.versionTag == null) {

            DatabaseTable table = ORMLiteBufferCropMaskResource.class
                    .getAnnotation(DatabaseTable.class);
            this.versionTag = table.tableName();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        // Returns the version passed to the constructor unchanged and never reads it from the
        // file. For example, constructing with 5 makes every call return 5.
        return fileVersion;
    }

    /**
     * 在server端执行(在assets，通过本地文件获取必备数据，不需要执行请求。总是返回一个空值)
     */
    @Override
    protected ResponseObject<CutMaskInfo> executeOnServer() {
        return new ResponseObject<CutMaskInfo>();
    }

    /**
     * 在buffer端执行，总是返回一个空值
     */
    @Override
    protected ResponseObject<CutMaskInfo> executeOnBuffer() {
        Log.w(TAG, "executeOnBuffer");

        return new ResponseObject<CutMaskInfo>();
    }

    /**
     * 从ASSETS文件获取CutMaskInfo的数据列表
     *
     * @throws ExecuteException
     */
    @Override
    protected ResponseList<CutMaskInfo> fetchServerDataListForBuffer()
            throws ExecuteException {
        ResponseList<CutMaskInfo> result = new ResponseList<CutMaskInfo>();
        // Throws ExecuteException when the asset cannot be opened or read.
        String cutmaskInfoString = fectchAssetsFile();
        // When StringUtils2.isEmpty reports the text as empty, the result is returned with no data
        // set.
        if (!StringUtils2.isEmpty(cutmaskInfoString)) {
            // Gson parses the whole text as a JSON array of CutMaskInfo. Malformed JSON throws
            // Gson's JsonSyntaxException, which is not caught here and leaves this method.
            List<CutMaskInfo> cutmaskinfolist = GsonFactory
                    .SingleTon
                    .create()
                    .fromJson(cutmaskInfoString,
                            new TypeToken<List<CutMaskInfo>>() {
                            }.getType());

            // fromJson can return null, for example on whitespace-only input. In that case only a
            // warning is logged and the result still carries no data.
            if (cutmaskinfolist != null) {
                result.setData(cutmaskinfolist);
                Log.w(TAG, "Assets获取CutMaskInfo的数据Success");
            } else {
                Log.w(TAG, "Assets获取CutMaskInfo的数据Failed!");
            }
        }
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
        // The delete and the inserts are separate calls, so if create throws, the table is left
        // empty. @SneakyThrows lets the SQLException escape even though the override declares
        // none.
        daoCropMask.deleteAll();
        daoCropMask.create(bufferCutMaskList);
    }

    /**
     * Reads the asset line by line and joins the lines with no separator. JSON stays valid this
     * way as long as no string value spans a line break. An IOException from opening or reading is
     * rethrown as a new ExecuteException, and the original exception is not attached.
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
