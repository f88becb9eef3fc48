/*
 * Serves credential type categories from a JSON file bundled in the app assets, through the buffer
 * base class with ORMLiteBufferCredTypeCategory rows. The constructor fetches the DAOs from the
 * cert type helper and links two chains under the category DAO. One chain runs from general
 * credential type to its parameter type to its parameter value, and the other does the same for
 * special credential types. fetchBuffer returns a new empty list on each call, while
 * fetchServerDataListForBuffer and executeOnServer both read and parse the asset file. write and
 * read convert through CertTypeConverter and log base IDs. fulldoseUpdate replaces every row of
 * the category table with the list it is given.
 */
package com.quaroren.buffer.certtype;

import android.content.Context;
import lombok.SneakyThrows;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.certtype.response.CredTypeCategory;
import com.quaroren.util.StringUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 证件类型的数据缓存，从Assets目录下加载默认的缓存文件
 */
public class ExecAssetsCredTypes extends BufferListWithSQLLite<CredTypeCategory, ORMLiteBufferCredTypeCategory> {


    /**
     * Holds the same string as the district asset class, so log lines from both classes share one
     * tag.
     */
    private static final String TAG = "ExecAssetsCertTypesByDistrictCode";
    /**
     * 版本号标识（表名）。
     */
    private String versionTag;
    private String fileName;
    private Context context;
    //Assets文件数据的版本号
    private long fileVersion;
    //证件类型分类数据操作对象
    private ORMLiteCredTypeCategoryDao daoCertTypeCategory;


    /**
     * 初始化对象
     *
     * @throws java.sql.SQLException db执行异常
     */
    public ExecAssetsCredTypes(Context context, String fileName, long fileVersion) throws SQLException {
        super(OpenHelperManager.getHelper(context, CertTypeOrmLiteSqliteOpenHelper.class));
        OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(context, CertTypeOrmLiteSqliteOpenHelper.class);
        this.context = context;
        this.fileName = fileName;
        this.fileVersion = fileVersion;

        // Each cast needs ORMLite to be set up to build that custom DAO class for the entity, or a
        // ClassCastException ends the constructor.
        this.daoCertTypeCategory = (ORMLiteCredTypeCategoryDao) helper.getDao(ORMLiteBufferCredTypeCategory.class);

        //设置普通证件类型的关联
        ORMLiteGeneralCredTypeDao generalCredTypeDao = (ORMLiteGeneralCredTypeDao) helper.getDao(ORMLiteBufferGeneralCredType.class);
        // The general type DAO is attached to the category DAO first, then given its parameter
        // type DAO, which in turn gets the value DAO.
        this.daoCertTypeCategory.setGeneralCredTypeDao(generalCredTypeDao);
        ORMLiteGeneralCredParamTypeDao generalCredParamTypeDao = (ORMLiteGeneralCredParamTypeDao) helper.getDao(ORMLiteBufferGeneralCredParamType.class) ;
        generalCredTypeDao.setParamTypeDao(generalCredParamTypeDao);
        generalCredParamTypeDao.setValueDao((ORMLiteGeneralCredParamValueDao) helper.getDao(ORMLiteBufferGeneralCredParamValue.class));

        //设置特殊证件类型的关联
        ORMLiteSpecialCredTypeDao specialCredTypeDao = (ORMLiteSpecialCredTypeDao) helper.getDao(ORMLiteBufferSpecialCredType.class);
        // The special chain is linked the same way as the general one, through its own parameter
        // type and value DAOs.
        this.daoCertTypeCategory.setSpecialCredTypeDao(specialCredTypeDao);
        ORMLiteSpecialCredParamTypeDao specialCredParamTypeDao = (ORMLiteSpecialCredParamTypeDao) helper.getDao(ORMLiteBufferSpecialCredParamType.class);
        specialCredTypeDao.setParamTypeDao(specialCredParamTypeDao);
        specialCredParamTypeDao.setValueDao((ORMLiteSpecialCredParamValueDao) helper.getDao(ORMLiteBufferSpecialCredParamValue.class));


    }

    @Override
    protected List<ORMLiteBufferCredTypeCategory> fetchBuffer() {
        // Returns a new, empty raw list on each call; the category table is not queried here.
        return new ArrayList();
    }

    /**
     * 从Assets目录的文件中获取数据
     */
    @Override
    protected ResponseList<CredTypeCategory> fetchServerDataListForBuffer() throws ExecuteException {
        Log.i(TAG,"缓存没有查到数据，请求Assets");
        String json = fectchAssetsFile();
        ResponseList<CredTypeCategory> entitys = null;
        // An asset file with no text skips parsing and leaves the result null.
        if(!StringUtils2.isEmpty((CharSequence) json)){
            // The TypeToken keeps the element type, so Gson builds CredTypeCategory objects.
            List<CredTypeCategory> list = GsonFactory.SingleTon.create().fromJson(json,new TypeToken<List<CredTypeCategory>>(){}.getType());
            // A null or empty list also yields null; only the first element's base ID is logged.
            if(list != null && list.size() > 0){
                Log.i(TAG,"Assets中获取的第一条数据:"+list.get(0).getBaseId());
                ResponseCollection<CredTypeCategory> assetsResponse = new ResponseCollection<CredTypeCategory>();
                assetsResponse.setData(list);
                entitys = transformedEntity(assetsResponse);

            }
        }
        return entitys;
    }

    private ResponseList<CredTypeCategory> transformedEntity(ResponseCollection<CredTypeCategory> cache){
        ResponseList<CredTypeCategory> res = new ResponseList<CredTypeCategory>();
        // Each parsed category is copied, in file order, into a new raw list that becomes the
        // response data.
        List entitys = new ArrayList<CredTypeCategory>();
        for(CredTypeCategory entity : cache.getData()){
            entitys.add(entity);
        }
        res.setData(entitys);
        return res;
    }

    @Override
    protected String versionTag() {
        if(versionTag == null){
            // Cached after the first call; the entity class needs the @DatabaseTable annotation,
            // or getAnnotation returns null and this throws NullPointerException.
            versionTag = ORMLiteBufferCredTypeCategory.class.getAnnotation(DatabaseTable.class).tableName();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        // Fixed by the constructor argument for the life of the instance.
        return fileVersion;
    }

    @Override
    protected ORMLiteBufferCredTypeCategory write(CredTypeCategory entity) {
        Log.i(TAG," write CredTypeCategory " + entity.getBaseId());
        // The base ID is logged before and after conversion, so a mismatch between the two shows
        // in the log.
        ORMLiteBufferCredTypeCategory ormLiteBufferCredTypeCategory = CertTypeConverter.toBufferCategory(entity);
        Log.i(TAG," write entity " + ormLiteBufferCredTypeCategory.getBaseId());
        return ormLiteBufferCredTypeCategory;
    }

    @Override
    protected CredTypeCategory read(ORMLiteBufferCredTypeCategory entity) {
        Log.i(TAG," read ORMLiteBufferCredTypeCategory : " + entity.getBaseId());
        // Converts back through CertTypeConverter, logging the base ID on both sides as write
        // does.
        CredTypeCategory credTypeCategory = CertTypeConverter.toCategory(entity);
        Log.i(TAG," read credTypeCategory : " + credTypeCategory.getBaseId());
        return credTypeCategory;
    }

    @Override
    @SneakyThrows
    protected void fulldoseUpdate(List<ORMLiteBufferCredTypeCategory> backups) {
        // backups.get(0) throws IndexOutOfBoundsException when the list is empty, before any row
        // is deleted; SneakyThrows lets SQLExceptions from the DAO calls escape unchecked.
        Log.i(TAG," fulldoseUpdate " + backups.get(0).getBaseId());
        // Unlike the district variant, the list is not flattened: every row is removed, then the
        // given categories are inserted as they are in one create call.
        daoCertTypeCategory.deleteBuilder().delete();
        daoCertTypeCategory.create(backups);
    }
    @Override
    protected ResponseList<CredTypeCategory> executeOnServer() throws ExecuteException {
        Log.w(TAG,"executeOnServer()");

        // Reads the asset file again; no network request is made.
        return fetchServerDataListForBuffer();

    }

    /**
     * 获取Assets文件的缓存数据
     */
    private String fectchAssetsFile() throws ExecuteException{
        StringBuilder stringBuilder = new StringBuilder();

        try {
            // Lines are read with the platform default charset and appended with no separator, so
            // the file's line breaks are dropped.
            InputStream inputStream = context.getAssets().open(fileName);
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // Any IOException, such as a missing asset, becomes an ExecuteException without the
            // original cause.
            throw new ExecuteException();
        }

        return stringBuilder.toString();
    }
}
