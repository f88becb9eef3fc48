/*
 * Caches administrative districts in a local SQLite table through ORMLite and refills it from the
 * server when the buffer base class asks. The constructor picks one of three modes: the province
 * list, the children of a given parent code, or a single province chosen by code. fetchBuffer
 * reads the stored rows for that mode and throws SQLException when nothing is found, and
 * executeOnServer fetches the matching list over the network. fulldoseUpdate stores the converted
 * rows, marks top-level rows with the "province" parent code, and also saves each row's chain of
 * ancestors.
 */
package com.quaroren.buffer.district;

import android.content.Context;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;
import com.quaroren.net.district.ChildDistrictsExecutor;
import com.quaroren.net.district.DistrictListQuery;
import com.quaroren.net.district.response.District;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * District查询缓存服务
 */
class ExecBufferDistrict extends BufferListWithSQLLite<District, ORMLiteDistrictEntity> {

    private final static String TAG = "ServiceBufferCropMask";

    private String versionTag;

    private String code;

    private String parentCode;

    /**
     * Serves two purposes: it marks province mode in parentCode, and it is the parent code stored
     * on top-level rows, so getDistrictChildList("province") reads the province list back.
     */
    private static final String PROVINCE = "province";

    private ORMLiteDistrictDao daoDistrict;

    /**
     * 只获取省级行政区
     */
    public ExecBufferDistrict(Context context) throws SQLException {
        // The helper is looked up twice: once for the base class, and once more to get the
        // district DAO that every read and write in this class uses.
        super(OpenHelperManager.getHelper(context, DistrictOrmLiteSqliteOpenHelper.class));
        daoDistrict = OpenHelperManager.getHelper(context, DistrictOrmLiteSqliteOpenHelper.class).getDao(
                ORMLiteDistrictEntity.class);
        this.parentCode = PROVINCE;
    }

    /**
     * 获取指定父级下面的子级 行政区
     */
    public ExecBufferDistrict(Context context, String parentCode) throws SQLException {
        super(OpenHelperManager.getHelper(context, DistrictOrmLiteSqliteOpenHelper.class));
        daoDistrict = OpenHelperManager.getHelper(context, DistrictOrmLiteSqliteOpenHelper.class).getDao(
                ORMLiteDistrictEntity.class);
        this.parentCode = parentCode;
    }

    /***
     * 获取指定代码的省级行政区（parentCode 不使用）
     */
    public ExecBufferDistrict(Context context, String parentCode, String code) throws SQLException {
        super(OpenHelperManager.getHelper(context, DistrictOrmLiteSqliteOpenHelper.class));
        daoDistrict = OpenHelperManager.getHelper(context, DistrictOrmLiteSqliteOpenHelper.class).getDao(
                ORMLiteDistrictEntity.class);
        // The parentCode argument is ignored and the mode is forced to province, so fulldoseUpdate
        // stamps the fetched row as top-level. Because code is set, fetchBuffer reads one row by
        // code and fulldoseUpdate skips the delete.
        this.parentCode = PROVINCE;
        this.code = code;
    }

    /**
     * 实现获取服务器端数据 数据传输对象也可以在这里根据需要进行转换
     */
    @Override
    protected ResponseList<District> fetchServerDataListForBuffer() {
        ResponseList<District> response = null;
        // In single-code mode parentCode is always PROVINCE, so this branch runs whenever code is
        // set. No single-code request is made here; the whole province list is fetched and then
        // searched.
        if (code != null && parentCode != null) {
            response = new ResponseList<District>();
            ResponseCollection<District> responseGet =
                    new DistrictListQuery().fetch();

            // A null, failed or empty province response produces an error response instead of
            // data.
            if (responseGet == null || responseGet.hasException() || responseGet.getData().isEmpty()) {
                response.err(1, 3);
                response.setMessage("get parent district error");
                Log.e(TAG, "get parent district error");
                return response;
            }

            // A linear scan in which the first district whose code equals the requested code wins.
            // Each returned district must have a non-null code, because equals is called on it.
            for (District district : responseGet.getData()) {
                if (district.getCode().equals(code)) {
                    response.setData(Arrays.asList(district));
                    return response;
                }
            }

            // If the scan finishes with no match, the method returns an error response rather than
            // an empty list.
            response.err(1, 3);
            response.setMessage("not finad such code district");
            Log.e(TAG, "not finad such code district");
            return response;
        } else if (parentCode.equals(PROVINCE)) {
            ResponseCollection<District> responseGet = new DistrictListQuery().fetch();
            // If the fetch reports an exception, response stays null, so the method returns null
            // instead of an error response. The child-list branch below behaves the same way.
            if (!responseGet.hasException()) {
                response = transfromBean(responseGet.getData());
            }
        } else {
            ResponseCollection<District> responseGet = new ChildDistrictsExecutor(parentCode).fetchChildDistricts();
            if (!responseGet.hasException()) {
                response = transfromBean(responseGet.getData());
            }
        }
        return response;
    }

    /**
     * 把responseColec的转化成responseList
     */
    private ResponseList<District> transfromBean(Collection<District> responseColec) {
        // Copies the collection into a new ArrayList in iteration order, because ResponseList
        // takes its data as a List.
        ResponseList<District> responseTem = new ResponseList<District>();
        List<District> responseList = new ArrayList<District>();
        for (District district : responseColec) {
            responseList.add(district);
        }
        responseTem.setData(responseList);
        return responseTem;
    }

    /**
     * 实现将DataTransform转化成SaveData
     */
    @Override
    protected ORMLiteDistrictEntity write(District data) {
        return DistrictEntityConverter.toDistrictEntity(data);
    }

    /**
     * Converts each District with write and keeps the order. A null input gives null, not an empty
     * list.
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

    @Override
    protected List<ORMLiteDistrictEntity> fetchBuffer() throws SQLException {
        // A thrown SQLException is this method's way of reporting a cache miss, both for a missing
        // code and for an empty child list.
        List<ORMLiteDistrictEntity> list = new ArrayList<ORMLiteDistrictEntity>();
        if (code != null) {
            ORMLiteDistrictEntity d = daoDistrict.getDistrict(code);
            if (d == null) {
                throw new SQLException();
            }

            list.add(d);
        } else {
            // Both branches run the same child query. Province rows are saved with parentCode
            // "province", so querying by that string returns them.
            if(parentCode.equals(PROVINCE)){
                list = daoDistrict.getDistrictChildList(PROVINCE);
            }else{
                list = daoDistrict.getDistrictChildList(parentCode);
            }
            // An empty child list is also treated as a miss, so a parent with no cached children
            // always triggers a throw.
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
        // The table name from the entity's @DatabaseTable annotation is read once and then reused
        // as the version key.
        if (versionTag == null) {
            this.versionTag =
                    ORMLiteDistrictEntity.class.getAnnotation(DatabaseTable.class).tableName();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        // Asks the server for the District data version. An exception response, a null value or an
        // ExecuteException all give -1; otherwise the integer is widened to long.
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
    protected void fulldoseUpdate(List<ORMLiteDistrictEntity> save) throws SQLException {
        // In province mode every row is stamped with the "province" parent code before saving, so
        // fetchBuffer can find it again by that code.
        if (parentCode.equals(PROVINCE)){
            for (ORMLiteDistrictEntity districtEntity:save){
                districtEntity.setParentCode(PROVINCE);
            }
        }
        // The DAO's delete(parentCode) runs only in the list modes. In single-code mode the write
        // is a plain upsert.
        if (code == null) {
            daoDistrict.delete(parentCode);
        }
        // Every child and all of its ancestors are upserted. An ancestor shared by several
        // children appears more than once, and createOrUpdate turns the repeats into updates.
        for (ORMLiteDistrictEntity district : transDistrictList(save)) {
            Dao.CreateOrUpdateStatus result = daoDistrict.createOrUpdate(district);
            Log.w(TAG, "add childs:" + (result.isCreated() ? "create" : "update"));
        }
    }

    /**
     * Flattens each child followed by its parent chain, walking up until getParent returns null.
     * For example, a child under P (layer 2) under R (layer 1) yields [child, P, R], with R's
     * parentCode set to "province". The child's own layer is never checked.
     */
    private List<ORMLiteDistrictEntity> transDistrictList(List<ORMLiteDistrictEntity> save){
        List<ORMLiteDistrictEntity> result = new ArrayList<ORMLiteDistrictEntity>();
        for (ORMLiteDistrictEntity child:save){
            result.add(child);
            ORMLiteDistrictEntity father = child.getParent();
            while (father != null){
                if (father.getLayer() == 1){
                    father.setParentCode(PROVINCE);
                }
                result.add(father);
                father = father.getParent();
            }
        }
        return result;
    }
}
