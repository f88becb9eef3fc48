/*
 * Caches one District, looked up by code, in the same ORMLite district table that the list buffer
 * uses. A server fetch asks DistrictByCodeExecutor for the code and wraps the result as a
 * one-element ResponseList, or returns an error response when the code is null or the fetch fails.
 * fetchBuffer reads the row by code and throws SQLException on a miss. executeOnBuffer converts
 * that row, and fulldoseUpdate upserts rows, setting any missing parent code to "province".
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
import com.quaroren.net.district.DistrictByCodeExecutor;
import com.quaroren.net.district.response.District;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * District查询缓存服务
 */
class ExecBufferSingleDistrict extends BufferWithSQLLite<District, ORMLiteDistrictEntity, ResponseList<District>> {

    private final static String TAG = "ServiceBufferSingleDistrict";

    private String versionTag;

    private String code;

    /**
     * The DAO for the shared district table. Rows saved here can be read by the list buffer's code
     * lookup, and rows saved there can be read here.
     */
    private ORMLiteDistrictDao daoDistrict;

    /**
     * 获取指定行政区域代码
     */
    public ExecBufferSingleDistrict(Context context, String code) throws SQLException {
        super(OpenHelperManager.getHelper(context, DistrictOrmLiteSqliteOpenHelper.class));
        daoDistrict = OpenHelperManager.getHelper(context, DistrictOrmLiteSqliteOpenHelper.class).getDao(
                ORMLiteDistrictEntity.class);
        this.code = code;
    }

    /**
     * 实现获取服务器端数据 数据传输对象也可以在这里根据需要进行转换
     */
    @Override
    protected ResponseList<District> fetchServerDataListForBuffer() {
        ResponseList<District> response  = new ResponseList<District>();
        if (code != null) {
            // 获取指定代码的District
            ResponseSingle<District> getResponse = new DistrictByCodeExecutor(code).fetchDistrictByCode();
            // A null response, an exception or null data all produce an error response instead of
            // an empty list.
            if (getResponse == null || getResponse.hasException() || getResponse.getData() == null) {
                response.err(1, 3);
                response.setMessage("get parent district error");
                Log.e(TAG, "get parent district error");
                return response;
            }
            District desDis = getResponse.getData();
            List<District> list = new ArrayList<District>();
            list.add(desDis);
            response.setData(list);
            return response;
        } else {
            response.err(1, 3);
            response.setMessage("get parent district error");
            Log.e(TAG, "get parent district error");
            return response;
        }
    }

    /**
     * 实现将DataTransform转化成SaveData
     */
    @Override
    protected ORMLiteDistrictEntity write(District data) {
        return DistrictEntityConverter.toDistrictEntity(data);
    }

    /**
     * Converts each District with write and keeps the order. A null input gives null.
     */
    private List<ORMLiteDistrictEntity> writeSet(List<District> responseData) {
        List<ORMLiteDistrictEntity> saves = null;
        if (responseData == null) {
            saves = null;
        } else {
            saves = new ArrayList<ORMLiteDistrictEntity>();
            for (District d : responseData) {
                saves.add(write(d));
            }
        }
        return saves;
    }

    /**
     * 实现将List<SaveData>转化成List<ResponseData>
     */
    protected List<District> read(List<ORMLiteDistrictEntity> list) {
        List<District> datas = null;
        if (list == null) {
            datas = null;
        } else {
            datas = new ArrayList<District>();
            for (ORMLiteDistrictEntity s : list) {
                datas.add(DistrictEntityConverter.toDistrict(s));
            }
        }
        return datas;
    }

    /**
     * 实现将SaveData转化成ResponseData
     */
    @Override
    protected District read(ORMLiteDistrictEntity SaveData) {
        return DistrictEntityConverter.toDistrict(SaveData);
    }

    protected List<ORMLiteDistrictEntity> fetchBuffer() throws SQLException {
        List<ORMLiteDistrictEntity> list = new ArrayList<ORMLiteDistrictEntity>();
        if (code != null) {
            // A missing row for the code is reported as SQLException, which is this class's
            // cache-miss signal.
            ORMLiteDistrictEntity d = daoDistrict.getDistrict(code);
            if (d == null) {
                throw new SQLException();
            }
            list.add(d);
        }else{
            // The list was just created and is empty here, so a null code always ends in
            // SQLException.
            if ((list == null) || (list.isEmpty())) {
                throw new SQLException();
            }
        }
        return list;
    }

    @Override
    protected ResponseList<District> executeOnServer() {
        return fetchServerDataListForBuffer();
    }

    @Override
    protected String versionTag() {
        // The table name from the @DatabaseTable annotation is read once; it is the same key the
        // list buffer uses.
        if (versionTag == null) {
            this.versionTag =
                    ORMLiteDistrictEntity.class.getAnnotation(DatabaseTable.class).tableName();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        // An exception response, null data or an ExecuteException all give -1; otherwise the
        // server's integer version is widened to long.
        BasicDataVersionRequest req = new BasicDataVersionRequest(
                BasicDataUpdateTypeEnum.District.getKey());

        ResponseSingle<Integer> responseVersion = null;
        try {
            responseVersion = (ResponseSingle<Integer>) req.execute();
            if (responseVersion.hasException()) {
                return -1;
            }
            if(responseVersion.getData() == null){
                return -1;
            }
        } catch (ExecuteException e) {
            e.printStackTrace();
            return -1;
        }
        return responseVersion.getData().intValue();
    }

    @Override
    protected void fulldoseUpdate(List<ORMLiteDistrictEntity> save) throws SQLException {
        // Only upserts rows and never deletes. A row without a parent code gets "province", which
        // makes it appear in the province list query.
        for (ORMLiteDistrictEntity child:save){
            if (child.getParentCode() == null){
                child.setParentCode("province");
            }
            Dao.CreateOrUpdateStatus result = daoDistrict.createOrUpdate(child);
            Log.w(TAG, "add childs:" + (result.isCreated() ? "create" : "update"));
        }
    }

    @Override
    protected ResponseList<District> executeOnBuffer() throws SQLException {
        // Any SQLException from fetchBuffer propagates out of this method, so a miss is reported
        // to the caller.
        ResponseList<District> r = new ResponseList<District>();
        r.setData(read(fetchBuffer()));
        return r;
    }
}
