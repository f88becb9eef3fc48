/*
 * Serves district cert types from a JSON file bundled in the app assets, through the buffer base
 * class with ORMLiteBufferDistrictCertTypes rows. The constructor stores the context, asset name
 * and version, then fetches the DAOs from the cert type helper and links them in a chain: cert
 * type DAO to parameter type DAO to parameter value DAO. fetchBuffer returns a new empty list on
 * each call, while fetchServerDataListForBuffer and executeOnServer both read and parse the asset
 * file. version returns the fixed file version and versionTag returns the table name.
 * fulldoseUpdate flattens the row trees and replaces every row of the table.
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
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.util.ObjectUtils;
import com.quaroren.util.StringUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 基层办事业务类型的数据缓存，从Assets目录下加载默认的缓存文件
 */
class ExecAssetsCertTypesByDistrictCode extends BufferListWithSQLLite<DistrictCertType, ORMLiteBufferDistrictCertTypes> {


    private static final String TAG = "ExecAssetsCertTypesByDistrictCode";
    /**
     * 版本号标识（表名）。
     */
    private String versionTag;
    //Assets文件数据的版本号
    private long fileVersion;

    private String fileName;
    private Context context;
    //业务类型数据操作对象
    private ORMLiteCertTypeDao daoCertTypes;


    /**
     * 初始化对象
     *
     * @throws java.sql.SQLException db执行异常
     */
    public ExecAssetsCertTypesByDistrictCode( Context context,  String fileName, long fileVersion) throws SQLException {
        super(OpenHelperManager.getHelper(context, CertTypeOrmLiteSqliteOpenHelper.class));
        OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(context, CertTypeOrmLiteSqliteOpenHelper.class);
        this.context = context;
        this.fileName = fileName;
        this.fileVersion = fileVersion;

        // The casts hold only while ORMLite is set to build these custom DAO classes for the
        // entities; otherwise a ClassCastException is thrown here.
        this.daoCertTypes = (ORMLiteCertTypeDao) helper.getDao(ORMLiteBufferDistrictCertTypes.class);
        //设置参数的关联
        ORMLiteCertParamTypeDao paramTypeDao = (ORMLiteCertParamTypeDao) helper.getDao(ORMLiteBufferCredParamType.class);
        // The value DAO is set on the parameter type DAO before that DAO is handed to the cert
        // type DAO, which completes the chain.
        paramTypeDao.setValueDao((ORMLiteCertParamValueDao) helper.getDao(ORMLiteBufferCredParamValue.class));
        this.daoCertTypes.setParamTypeDao(paramTypeDao);
    }

    @Override
    protected List<ORMLiteBufferDistrictCertTypes> fetchBuffer() {
        // A new, empty raw list is returned on each call; nothing is read from the table here.
        return new ArrayList();
    }

    @Override
    protected ResponseList<DistrictCertType> fetchServerDataListForBuffer() throws ExecuteException {
        Log.i(TAG,"缓存没有查到数据，请求Assets");
        String json = fectchAssetsFile();
        ResponseList<DistrictCertType> entitys = null;
        // When the asset file has no text, no parsing is done and the method returns null.
        if(!StringUtils2.isEmpty((CharSequence) json)){
            // The TypeToken keeps the generic element type, so Gson builds DistrictCertType
            // objects rather than maps.
            List<DistrictCertType> list = GsonFactory.SingleTon.create().fromJson(json,new TypeToken<List<DistrictCertType>>(){}.getType());
            // A null or empty parsed list also leaves the result null; the first element's base ID
            // is only logged.
            if(list != null && list.size() > 0){
                Log.i(TAG,"Assets中获取的第一条数据:"+list.get(0).getBaseId());
                ResponseCollection<DistrictCertType> assetsResponse = new ResponseCollection<DistrictCertType>();
                assetsResponse.setData(list);
                entitys = transformedEntity(assetsResponse);

            }
        }
        return entitys;
    }

    private ResponseList<DistrictCertType> transformedEntity(ResponseCollection<DistrictCertType> cache){
        ResponseList<DistrictCertType> res = new ResponseList<DistrictCertType>();
        // Copies each parsed element, in file order, into a new raw list that becomes the
        // ResponseList data.
        List entitys = new ArrayList<DistrictCertType>();
        for(DistrictCertType entity : cache.getData()){
            entitys.add(entity);
        }
        res.setData(entitys);
        return res;
    }

    @Override
    protected String versionTag() {
        if(versionTag == null){
            // The table name is read once from the entity's @DatabaseTable annotation and cached;
            // the class must carry that annotation, or getAnnotation returns null and this throws
            // NullPointerException.
            versionTag = ORMLiteBufferDistrictCertTypes.class.getAnnotation(DatabaseTable.class).tableName();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        // The version comes from the constructor, so it stays the same for the life of the
        // instance.
        return fileVersion;
    }

    @Override
    protected ORMLiteBufferDistrictCertTypes write(DistrictCertType entity) {
        return CertTypeConverter2.toOrmDistrictCertType(entity);
    }

    @Override
    protected DistrictCertType read(ORMLiteBufferDistrictCertTypes entity) {
        return CertTypeConverter2.toDistrictCertType(entity);
    }

    @Override
    @SneakyThrows
    protected void fulldoseUpdate(List<ORMLiteBufferDistrictCertTypes> backups) {
        //将list转成一个列表，便于批量插入数据库；预计树的结点翻个1.5倍
        ArrayList<ORMLiteBufferDistrictCertTypes> immutables = new ArrayList<ORMLiteBufferDistrictCertTypes>((int)(backups.size() * 1.5));
        // immutables was sized at 1.5 times the root count, so 10 roots reserve 15 slots, and the
        // list grows past that if the trees hold more nodes.
        tree2PlainList(backups,immutables);

        // All existing rows are removed before the flattened list is inserted in one create call;
        // SneakyThrows lets a SQLException from either call escape unchecked.
        daoCertTypes.deleteBuilder().delete();
        daoCertTypes.create(immutables);
    }

    /**
     * 将具有树结构的缓存节点，变成简单的列表，因为涉及到缓存插入问题。
     * @param nodes 树结构节点。
     * @param entitys 将列表结构的节点都放在一个集合里面，便于缓存统一插入。
     */
    private void tree2PlainList(List<ORMLiteBufferDistrictCertTypes> nodes,
                                List<ORMLiteBufferDistrictCertTypes> entitys){
        // Adds each node before its children, depth first: a root A with children B and C, where B
        // has child D, yields A, B, D, C.
        for(ORMLiteBufferDistrictCertTypes node : nodes){
            entitys.add(node);
            if(!ObjectUtils.isEmpty(node.getChildren())){
                // The children are copied into a new ArrayList before the recursive call.
                tree2PlainList(new ArrayList<ORMLiteBufferDistrictCertTypes>(node.getChildren()),entitys);
            }
        }
    }

    @Override
    protected ResponseList<DistrictCertType> executeOnServer() throws ExecuteException {
        Log.w(TAG,"executeOnServer()");

        // Reads the same asset file as fetchServerDataListForBuffer; no network request is made.
        return fetchServerDataListForBuffer();

    }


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
