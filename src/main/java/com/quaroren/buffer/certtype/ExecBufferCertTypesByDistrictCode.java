/*
 * Buffers district cert types fetched from the server into the cert type database, through the
 * buffer base class with ORMLiteBufferDistrictCertTypes rows. fetchBuffer reads the rows bound to
 * the given district code, if there is one, followed by the rows not bound to any district, and
 * throws SQLException when both are empty. fetchServerDataListForBuffer and executeOnServer load
 * all cert types through CacheCertTypeClient and convert them. version asks the data version
 * service for the cert type version and gives -1 when that fails. fulldoseUpdate flattens the row
 * trees and replaces every row of the table.
 */
package com.quaroren.buffer.certtype;

import android.content.Context;
import lombok.SneakyThrows;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.certtype.CacheCertTypeClient;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.certtype.response.DistrictCertTypeData;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;
import com.quaroren.util.ObjectUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 基层办事业务类型的数据缓存，先向缓存请求业务类型，然后同步缓存数据。
 * <p/>
 */
public class ExecBufferCertTypesByDistrictCode extends BufferListWithSQLLite<DistrictCertType, ORMLiteBufferDistrictCertTypes> {

    private static final String TAG = "ExecBufferCertTypesByDistrictCode";
    /**
     * 版本号标识（表名）。
     */
    private String versionTag;
    //业务类型数据操作对象
    private ORMLiteCertTypeDao daoCertTypes;
    //区域编号
    private String districtCode;

    public ExecBufferCertTypesByDistrictCode(Context context) throws SQLException {
        // Without a district code, fetchBuffer returns only the cert types not bound to a
        // district.
        this(null, context);
    }

    /**
     * 初始化对象
     *
     * @throws java.sql.SQLException db执行异常
     */
    public ExecBufferCertTypesByDistrictCode(String districtCode, Context context) throws SQLException {
        super(OpenHelperManager.getHelper(context, CertTypeOrmLiteSqliteOpenHelper.class));
        OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(context, CertTypeOrmLiteSqliteOpenHelper.class);
        this.districtCode = districtCode;

        // The casts require ORMLite to build these custom DAO classes; the value DAO is linked to
        // the parameter type DAO before that DAO is linked to the cert type DAO.
        this.daoCertTypes = (ORMLiteCertTypeDao) helper.getDao(ORMLiteBufferDistrictCertTypes.class);
        //设置参数的关联
        ORMLiteCertParamTypeDao paramTypeDao = (ORMLiteCertParamTypeDao) helper.getDao(ORMLiteBufferCredParamType.class);
        paramTypeDao.setValueDao((ORMLiteCertParamValueDao) helper.getDao(ORMLiteBufferCredParamValue.class));
        this.daoCertTypes.setParamTypeDao(paramTypeDao);
    }

    @Override
    protected List<ORMLiteBufferDistrictCertTypes> fetchBuffer() throws SQLException {
        List<ORMLiteBufferDistrictCertTypes> result = new ArrayList<ORMLiteBufferDistrictCertTypes>();
        // Rows not bound to any district are always queried, even when a district code is set.
        List<ORMLiteBufferDistrictCertTypes> defalutResultList = daoCertTypes.certTypesOfNotDistrict();
        List<ORMLiteBufferDistrictCertTypes> tmpResultList = null;

        // A null code skips the district query, leaving tmpResultList null.
        if (districtCode != null) {
            tmpResultList = daoCertTypes.certTypesOfCerttypeIdAndDistrict(districtCode);
        }

        // District rows are added first, then the unbound ones: 2 district rows and 5 unbound rows
        // give a list of 7, with the district rows at the front.
        if (tmpResultList != null && !tmpResultList.isEmpty()) {
            // add district code certType
            for (ORMLiteBufferDistrictCertTypes certType : tmpResultList) {
                result.add(certType);
            }
        }

        if (defalutResultList != null && !defalutResultList.isEmpty()) {
            // add certTypes not bound to a district
            for (ORMLiteBufferDistrictCertTypes ormDistrictCertType : defalutResultList) {
                result.add(ormDistrictCertType);
            }
        }

        // result is never null here, so only the empty case throws; the SQLException carries no
        // message.
        if (result == null || result.isEmpty()) {
            Log.w(TAG, "certtype  for distsrict:" + districtCode + " result:" + (result == null ? "null" : result.size()));
            throw new SQLException();
        }

        Log.w(TAG, "fetchBuffer result size : " + result.size());

        return result;
    }

    @Override
    protected ResponseList<DistrictCertType> fetchServerDataListForBuffer() {
        Log.w(TAG, "fetchServerDataListForBuffer");
        CacheCertTypeClient client = new CacheCertTypeClient();
        ResponseCollection<DistrictCertTypeData> cache = client.fetchCacheCertTypes();
        // A response with an exception gives null; otherwise the data is converted, and null data
        // yields an empty list.
        return cache.hasException() ? null : transformedEntity(cache);
    }

    private ResponseList<DistrictCertType> transformedEntity(ResponseCollection<DistrictCertTypeData> cache) {
        ResponseList<DistrictCertType> res = new ResponseList<DistrictCertType>();
        List<DistrictCertType> entitys = new ArrayList<DistrictCertType>();
        // Each DistrictCertTypeData is converted through CertTypeConverter2 in the order received.
        if (cache.getData() != null) {
            for (DistrictCertTypeData entity : cache.getData()) {
                entitys.add(CertTypeConverter2.fromDistrictCertTypeData(entity));
            }
        }
        res.setData(entitys);
        return res;
    }

    @Override
    protected String versionTag() {
        if (versionTag == null) {
            // Read once from the entity's @DatabaseTable annotation and cached; the annotation
            // must be present, or this throws NullPointerException.
            versionTag = ORMLiteBufferDistrictCertTypes.class.getAnnotation(DatabaseTable.class).tableName();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        //通过调用数据版本接口同步服务器端版本号
        BasicDataVersionRequest request = new BasicDataVersionRequest(BasicDataUpdateTypeEnum.CertType.getKey());
        try {
            // The unchecked cast assumes the request answers with an Integer payload.
            ResponseSingle<Integer> version = (ResponseSingle<Integer>) request.execute();
            // A response exception or null data falls through to -1, as does an ExecuteException
            // after its stack trace is printed.
            if (!version.hasException() && version.getData() != null) {
                return version.getData();
            }
        } catch (ExecuteException ex) {
            ex.printStackTrace();
        }
        return -1;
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
        ArrayList<ORMLiteBufferDistrictCertTypes> immutables = new ArrayList<ORMLiteBufferDistrictCertTypes>((int) (backups.size() * 1.5));
        // immutables was sized at 1.5 times the root count, so 4 roots reserve 6 slots, and the
        // list grows if the trees hold more nodes.
        tree2PlainList(backups, immutables);
        // The server returns all cert types, so the whole table is cleared in both cases
        // before the rows are inserted again.
        if (districtCode != null) {
            //delete cache certType of District code
            int countDel = daoCertTypes.delete(districtCode);
            Log.w(TAG, "delete old buffer recorder count " + countDel);
            daoCertTypes.deleteBuilder().delete();
        } else {
            //delete all cache record
            daoCertTypes.deleteBuilder().delete();
        }
        // The flattened nodes are inserted in one create call; SneakyThrows lets a SQLException
        // from the deletes or the insert escape unchecked.
        daoCertTypes.create(immutables);
    }

    /**
     * 将具有树结构的缓存节点，变成简单的列表，因为涉及到缓存插入问题。
     *
     * @param nodes   树结构节点。
     * @param entitys 将列表结构的节点都放在一个集合里面，便于缓存统一插入。
     */
    private void tree2PlainList(List<ORMLiteBufferDistrictCertTypes> nodes,
                                List<ORMLiteBufferDistrictCertTypes> entitys) {
        // Depth first, parent before children: a root A with children B and C, where B has child
        // D, yields A, B, D, C.
        for (ORMLiteBufferDistrictCertTypes node : nodes) {
            entitys.add(node);
            if (!ObjectUtils.isEmpty(node.getChildren())) {
                // The children are copied into a new ArrayList before the recursive call.
                tree2PlainList(new ArrayList<ORMLiteBufferDistrictCertTypes>(node.getChildren()), entitys);
            }
        }
    }

    @Override
    protected ResponseList<DistrictCertType> executeOnServer() {
        Log.w(TAG, "executeOnServer");

        // Makes the same server fetch as fetchServerDataListForBuffer, with no extra handling.
        return fetchServerDataListForBuffer();
    }
}
