/*
 * Caches a single CredHandlingDistrict, looked up by code, in a local SQLite table through
 * ORMLite. On a server fetch it queries the district by code, then queries its parent; if that
 * succeeds, it sets a simple full name made of the parent's name, a space and the district's own
 * name. The result is wrapped as a one-element ResponseList. fetchBuffer reads the one stored row
 * and throws SQLException on a miss, executeOnBuffer turns that row into a ResponseList, and
 * fulldoseUpdate upserts rows, giving any row without a parent code the "province" marker.
 */
package com.quaroren.buffer.district;

import android.content.Context;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferWithSQLLite;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;
import com.quaroren.net.district.CredHandlingDistrictQuery;
import com.quaroren.net.district.response.CredHandlingDistrict;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * District查询缓存服务
 */
public class ExecBufferSingleCredHandlingDistrict
        extends
        BufferWithSQLLite<CredHandlingDistrict, ORMLiteCredHandlingDistrictEntity, ResponseList<CredHandlingDistrict>> {

    private final static String TAG = ExecBufferSingleCredHandlingDistrict.class.getSimpleName();

    private String versionTag;

    private String code;

    /**
     * The DAO for the CredHandling entity table, obtained from the same district helper as the
     * district buffers.
     */
    private ORMLiteCredHandlingDistrictDao daoDistrict;

    /**
     * 获取指定行政区域代码
     */
    public ExecBufferSingleCredHandlingDistrict(Context context, String code) throws SQLException {
        super(OpenHelperManager.getHelper(context, DistrictOrmLiteSqliteOpenHelper.class));
        daoDistrict = OpenHelperManager.getHelper(context, DistrictOrmLiteSqliteOpenHelper.class).getDao(
                ORMLiteCredHandlingDistrictEntity.class);
        this.code = code;
    }

    /**
     * 实现获取服务器端数据 数据传输对象也可以在这里根据需要进行转换
     */
    @Override
    protected ResponseList<CredHandlingDistrict> fetchServerDataListForBuffer() {
        ResponseList<CredHandlingDistrict> response = new ResponseList<CredHandlingDistrict>();
        // Without a code, no network call is made and an error response is returned.
        if (code != null) {
            // 获取指定代码的CredHandlingDistrict
            ResponseSingle<CredHandlingDistrict> getResponse = new CredHandlingDistrictQuery(code).fetch();
            // The district itself must load; a null response, an exception or null data ends the
            // method with an error response.
            if (getResponse == null || getResponse.hasException() || getResponse.getData() == null) {
                response.err(1, 3);
                response.setMessage("get parent district error");
                Log.e(TAG, "get parent district error");
                return response;
            }
            // 取CredHandlingDistrict的父对象
            CredHandlingDistrict desCredHandlingDistrict = getResponse.getData();
            // A second network call, for the parent code. If it fails, the name is left unchanged
            // and the district is still returned as a success.
            ResponseSingle<CredHandlingDistrict> parentResponse = getCredHandleDistrict(desCredHandlingDistrict.getParentCode());
            if (parentResponse == null || parentResponse.hasException() || parentResponse.getData() == null) {
            }else{
                // For example, a parent named "A" and a district named "B" give a simple full name
                // of "A B".
                desCredHandlingDistrict.setSimpleAllName(parentResponse.getData().getName() + " "
                        + desCredHandlingDistrict.getName());
            }

            List<CredHandlingDistrict> list = new ArrayList<CredHandlingDistrict>();
            // getResponse.getData() is the same object as desCredHandlingDistrict, so the combined
            // name set above is kept in the list.
            list.add(getResponse.getData());
            response.setData(list);
            return response;
        }

        response.err(1, 3);
        response.setMessage("get parent district error");
        Log.e(TAG, "get parent district error");

        return response;
    }

    /**
     * Builds a new query object for each call and returns its fetch result unchanged.
     */
    private ResponseSingle<CredHandlingDistrict> getCredHandleDistrict(String code) {
        return new CredHandlingDistrictQuery(code).fetch();
    }

    /**
     * 实现将DataTransform转化成SaveData
     */
    @Override
    protected ORMLiteCredHandlingDistrictEntity write(CredHandlingDistrict data) {
        return DistrictEntityConverter.toCredHandlingEntity(data);
    }

    /**
     * Converts each CredHandlingDistrict with write and keeps the order. A null input gives null.
     */
    private List<ORMLiteCredHandlingDistrictEntity> writeSet(List<CredHandlingDistrict> responseData) {
        List<ORMLiteCredHandlingDistrictEntity> saves = null;
        if (responseData == null) {
            saves = null;
        } else {
            saves = new ArrayList<ORMLiteCredHandlingDistrictEntity>();
            for (CredHandlingDistrict d : responseData) {
                saves.add(write(d));
            }
        }
        return saves;
    }

    /**
     * 实现将List<SaveData>转化成List<ResponseData>
     */
    protected List<CredHandlingDistrict> read(List<ORMLiteCredHandlingDistrictEntity> list) {
        List<CredHandlingDistrict> datas = null;
        if (list == null) {
            datas = null;
        } else {
            datas = new ArrayList<CredHandlingDistrict>();
            for (ORMLiteCredHandlingDistrictEntity s : list) {
                datas.add(DistrictEntityConverter.toCredHandlingDistrict(s));
            }
        }
        return datas;
    }

    /**
     * 实现将SaveData转化成ResponseData
     */
    @Override
    protected CredHandlingDistrict read(ORMLiteCredHandlingDistrictEntity SaveData) {
        return DistrictEntityConverter.toCredHandlingDistrict(SaveData);
    }

    /**
     * A hit returns a one-element list. With a null code, or no row for the code, the list stays
     * empty and SQLException is thrown.
     */
    protected List<ORMLiteCredHandlingDistrictEntity> fetchBuffer() throws SQLException {
        List<ORMLiteCredHandlingDistrictEntity> list = new ArrayList<ORMLiteCredHandlingDistrictEntity>();
        if (code != null) {
            ORMLiteCredHandlingDistrictEntity d = daoDistrict.getDistrict(code);
            if (d != null) {
                list.add(d);
                return list;
            }
        }
        if ((list == null) || (list.isEmpty())) {
            throw new SQLException();
        }
        return list;
    }

    @Override
    protected ResponseList<CredHandlingDistrict> executeOnServer() {
        return fetchServerDataListForBuffer();
    }

    @Override
    protected String versionTag() {
        // The table name from the entity's @DatabaseTable annotation is computed once and then
        // reused as the version key.
        if (versionTag == null) {
            this.versionTag =
                    ORMLiteCredHandlingDistrictEntity.class.getAnnotation(DatabaseTable.class).tableName();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        // Uses the District update-type key, so this table is versioned with the same server
        // number as the district lists.
        BasicDataVersionRequest req = new BasicDataVersionRequest(BasicDataUpdateTypeEnum.District.getKey());

        ResponseSingle<Integer> responseVersion = null;
        try {
            responseVersion = (ResponseSingle<Integer>) req.execute();
            if (responseVersion.hasException()) {
                return -1;
            }
            if (responseVersion.getData() == null) {
                return -1;
            }
        } catch (ExecuteException e) {
            e.printStackTrace();
            return -1;
        }
        return responseVersion.getData().intValue();
    }

    @Override
    protected void fulldoseUpdate(List<ORMLiteCredHandlingDistrictEntity> save) throws SQLException {
        // Only upserts rows and never deletes. A row with no parent code is given "province", the
        // same marker string that the district list buffer uses for top-level rows.
        for (ORMLiteCredHandlingDistrictEntity child : save) {
            if (child.getParentCode() == null) {
                child.setParentCode("province");
            }
            Dao.CreateOrUpdateStatus result = daoDistrict.createOrUpdate(child);
            Log.w(TAG, "add childs:" + (result.isCreated() ? "create" : "update"));
        }
    }

    @Override
    protected ResponseList<CredHandlingDistrict> executeOnBuffer() throws SQLException {
        // Any SQLException from fetchBuffer propagates out of this method unchanged, so a cache
        // miss surfaces as that exception.
        ResponseList<CredHandlingDistrict> r = new ResponseList<CredHandlingDistrict>();
        r.setData(read(fetchBuffer()));
        return r;
    }
}
