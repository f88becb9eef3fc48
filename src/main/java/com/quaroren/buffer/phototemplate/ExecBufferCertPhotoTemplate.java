/*
 * Fetches the photo template of one certificate type code from CertEffectTemplateClient and caches
 * it in SQLite through BufferWithSQLLite. executeOnServer and fetchServerDataListForBuffer both
 * call loadTemplate; the latter wraps the single result into a list via getResponseListData.
 * executeOnBuffer looks the row up by base id and throws SQLException when it is missing.
 * version() asks a BasicDataVersionRequest for the CertPhotoEffect version over the network on
 * every call, and versionTag() appends the code to the table name so each code has its own tag.
 * write and read carry only the URL and photo positions.
 */
package com.quaroren.buffer.phototemplate;

import android.content.Context;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferWithSQLLite;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;
import com.quaroren.net.phototemplate.CertEffectTemplateClient;
import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Function: 获取证照模版
 */
public class ExecBufferCertPhotoTemplate extends BufferWithSQLLite<CertEffectTemplateInfo, ORMLiteBufferCertPhotoTemplateInfoEntity, ResponseObject<CertEffectTemplateInfo>> {

    /**
     * Used as the client's request parameter, the base id for lookup and storage, and the
     * versionTag suffix.
     */
    private String certTypeCode;
    private ORMLiteBufferCertPhotoTemplateInfoDao dao;
    private OrmLiteSqliteOpenHelper helper;
    /**
     * Lazily built by versionTag() and then reused.
     */
    private String versionTag;
    private static final String TAG = "ExecBufferCertTemplate";

    public ExecBufferCertPhotoTemplate(Context context, String certTypeCode) throws SQLException {
        super(OpenHelperManager.getHelper(context, PhotoTemplateOrmLiteSqliteOpenHelper.class));
        this.helper = OpenHelperManager.getHelper(context, PhotoTemplateOrmLiteSqliteOpenHelper.class);
        this.certTypeCode = certTypeCode;
        this.dao = (ORMLiteBufferCertPhotoTemplateInfoDao) helper.getDao(ORMLiteBufferCertPhotoTemplateInfoEntity.class);
        // Attached here and again in fulldoseUpdate before each delete and create.
        this.dao.setPhotoPositionInfoDao((ORMLiteBufferPhotoPositionInfoDao) helper.getDao(ORMLiteBufferPhotoPositionInfoEntity.class));
    }

    @Override
    protected ResponseObject<CertEffectTemplateInfo> executeOnServer() {
        CertEffectTemplateClient client = new CertEffectTemplateClient(certTypeCode);
        ResponseSingle<CertEffectTemplateInfo> dataResponse = client.loadTemplate();

        ResponseObject<CertEffectTemplateInfo> response = new ResponseObject<>();
        response.setData(dataResponse.getData());
        if (dataResponse.hasException()) {
            response.setState(1);
        }
        Log.v(TAG, "getCertPhotoTemplateInfo from server is"+response.isSuccess());
        Log.v(TAG, "getCertPhotoTemplateInfo from server data is:" + response.toString());
        return response;
    }

    @Override
    protected ResponseObject<CertEffectTemplateInfo> executeOnBuffer() throws SQLException {
        ORMLiteBufferCertPhotoTemplateInfoEntity entity
                = dao.getCertPhotoTemplateInfoEntityFromBaseId(certTypeCode);
        Log.v(TAG, "getPhotoImagePosition from buffer");

        if (entity == null) {
            throw new SQLException();
        }

        return getResponseObject(entity);
    }

    /**
     * Leaves the response state at its default and carries only the fields read copies.
     */
    private ResponseObject<CertEffectTemplateInfo> getResponseObject(ORMLiteBufferCertPhotoTemplateInfoEntity entity) {
        CertEffectTemplateInfo imagePositionInfo = read(entity);

        ResponseObject<CertEffectTemplateInfo> response = new ResponseObject<>();
        response.setData(imagePositionInfo);
        return response;
    }

    @Override
    protected ResponseList<CertEffectTemplateInfo> fetchServerDataListForBuffer() {
        CertEffectTemplateClient client = new CertEffectTemplateClient(certTypeCode);
        ResponseSingle<CertEffectTemplateInfo> dataResponse = client.loadTemplate();

        ResponseObject<CertEffectTemplateInfo> response = new ResponseObject<>();
        response.setData(dataResponse.getData());
        if (dataResponse.hasException()) {
            response.setState(1);
            response.setMessage(dataResponse.getException().getMessage());
        }
        Log.v(TAG, "getCertPhotoTemplateInfo from server"+response.isSuccess());
        return getResponseListData(response);
    }

    /**
     * On success with data the result is a one-element list holding that template.
     */
    private ResponseList<CertEffectTemplateInfo> getResponseListData(ResponseObject<CertEffectTemplateInfo> response) {
        ResponseList<CertEffectTemplateInfo> result = new ResponseList<>();
        // A failed response yields state 1 even without data; a null response or null data on
        // success yields an empty result with default state.
        if (response != null && (response.getData() != null || !response.isSuccess())) {
            if (!response.isSuccess()) {
                result.setState(1);
                result.setMessage(response.getMessage());
            } else {
                List<CertEffectTemplateInfo> listRemoteData = new ArrayList<>();
                listRemoteData.add(response.getData());
                result.setData(listRemoteData);
            }
        }
        return result;
    }

    @Override
    protected String versionTag() {
        if (versionTag == null)
            versionTag = ORMLiteBufferCertPhotoTemplateInfoEntity.class.getAnnotation(DatabaseTable.class).tableName() + "_" + certTypeCode;
        return versionTag;
    }

    @Override
    protected long version() {
        BasicDataVersionRequest basicDataVersionRequest = new BasicDataVersionRequest(BasicDataUpdateTypeEnum.CertPhotoEffect.getKey());
        try {
            ResponseSingle<Integer> execute = (ResponseSingle<Integer>)basicDataVersionRequest.execute();
            if(!execute.hasException() && execute.getData() != null)
                return execute.getData();
        } catch (ExecuteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    protected ORMLiteBufferCertPhotoTemplateInfoEntity write(CertEffectTemplateInfo t) {
        ORMLiteBufferCertPhotoTemplateInfoEntity entity = null;
        if (t != null) {
            entity = new ORMLiteBufferCertPhotoTemplateInfoEntity();
            entity.setBaseId(certTypeCode);
            entity.setCertPhotoUrl(t.getCertPhotoUrl());
            entity.setPhotoPositions(PhotoPositionConverter.toPhotoPositionEntity(t.getPhotoPositions()));
        }
        return entity;
    }

    @Override
    protected CertEffectTemplateInfo read(ORMLiteBufferCertPhotoTemplateInfoEntity t) {
        CertEffectTemplateInfo info = null;

        if (t != null) {
            info = new CertEffectTemplateInfo();
            info.setCertPhotoUrl(t.getCertPhotoUrl());
            info.setPhotoPositions(PhotoPositionConverter.toTemplatePositionInfo(t.getPhotoPositions()));

        }
        return info;
    }

    @Override
    protected void fulldoseUpdate(List<ORMLiteBufferCertPhotoTemplateInfoEntity> list) throws SQLException {
        if (list != null) {
            dao.setPhotoPositionInfoDao((ORMLiteBufferPhotoPositionInfoDao) helper.getDao(ORMLiteBufferPhotoPositionInfoEntity.class));
            dao.delete(list);
            dao.create(list);
        }
    }

}
