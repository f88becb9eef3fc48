/*
 * Caches the certificate effect template list in a local ORMLite table. executeOnServer loads the
 * whole list through CertEffectTemplateListClient, and fetchServerDataListForBuffer rewraps that
 * result as a ResponseList. write turns each item into a row stamped with the tag field, and
 * fulldoseUpdate deletes and re-creates those rows. executeOnBuffer reads rows back by the same
 * tag, filtered by credTypeIds when they were given at construction, and maps each row through
 * read. version asks the server for the LicenseLibraryTemplate data version, and versionTag keys
 * that version by the entity's table name.
 */
package com.quaroren.buffer.phototemplate;

import android.content.Context;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferWithSQLLite;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;
import com.quaroren.net.phototemplate.CertEffectTemplateListClient;
import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The type arguments are, in order: the network model, the stored row, and the response type
 * returned by executeOnServer and executeOnBuffer.
 */
public class ExecBufferLocationTemplate extends BufferWithSQLLite<CertEffectTemplateInfo,ORMLiteBufferCertificateTemplateEntity,ResponseCollection<CertEffectTemplateInfo>>  {

    /**
     * Same open helper that is handed to the superclass; it is kept so fulldoseUpdate can fetch
     * the position DAO again.
     */
    private OrmLiteSqliteOpenHelper helper;
    private ORMLiteBufferCertificateTemplateDao certificateTemplateDao;
    /**
     * Null when built with the one-argument constructor, which sends executeOnBuffer down the
     * all-rows query instead of the batch query.
     */
    private List<String> credTypeIds;

    private String versionTag;

    private final String TAG = "ExecBufferStandardTemplate";
    /**
     * Written into every row by write and passed to the DAO in executeOnBuffer and fulldoseUpdate,
     * so reads, deletes and writes all go through the same tag value.
     */
    public final String tag = "TG-20171107";
    @SuppressWarnings("unchecked")
    public ExecBufferLocationTemplate(Context context) throws SQLException {
        // The helper is looked up twice, once for the superclass and once for the field, using the
        // same helper class both times.
        super(OpenHelperManager.getHelper(context, PhotoTemplateOrmLiteSqliteOpenHelper.class));

        helper = OpenHelperManager.getHelper(context, PhotoTemplateOrmLiteSqliteOpenHelper.class);
        certificateTemplateDao = helper.getDao(ORMLiteBufferCertificateTemplateEntity.class);
        // The position DAO is attached right after the template DAO is obtained, before any query
        // runs; fulldoseUpdate attaches it again before writing.
        certificateTemplateDao.setPhotoPositionInfoDao((ORMLiteBufferCertificateTemplatePositionDao) helper.getDao(ORMLiteBufferCertificateTemplatePositionEntity.class));
    }


    @SuppressWarnings("unchecked")
    public ExecBufferLocationTemplate(Context context, List<String> credTypeIds) throws SQLException {
        super(OpenHelperManager.getHelper(context, PhotoTemplateOrmLiteSqliteOpenHelper.class));

        helper = OpenHelperManager.getHelper(context, PhotoTemplateOrmLiteSqliteOpenHelper.class);
        this.credTypeIds = credTypeIds;
        certificateTemplateDao = helper.getDao(ORMLiteBufferCertificateTemplateEntity.class);
        certificateTemplateDao.setPhotoPositionInfoDao((ORMLiteBufferCertificateTemplatePositionDao) helper.getDao(ORMLiteBufferCertificateTemplatePositionEntity.class));
    }

    @Override
    protected ResponseCollection<CertEffectTemplateInfo> executeOnServer() {
        CertEffectTemplateListClient client = new CertEffectTemplateListClient();



        ResponseCollection<CertEffectTemplateInfo> server = client.loadTemplateList();

        return server;
    }

    @Override
    protected ResponseCollection<CertEffectTemplateInfo> executeOnBuffer() {
        ResponseCollection<CertEffectTemplateInfo> bufData = new ResponseCollection<>();
        List<CertEffectTemplateInfo> data = new ArrayList<>();
        List<ORMLiteBufferCertificateTemplateEntity> list;

        // The size check passes for any list, so a non-null but empty credTypeIds still takes the
        // batch query rather than queryAllByTag.
        if (credTypeIds != null && credTypeIds.size() >= 0) {
            list = certificateTemplateDao.getBatchCertPhotoTemplateInfoEntity(tag, credTypeIds);
        } else {
            list = certificateTemplateDao.queryAllByTag(tag);
        }

        // If the DAO returns null, bufData keeps no data; if it returns an empty list, bufData
        // gets an empty data list.
        if (list != null) {
            for (ORMLiteBufferCertificateTemplateEntity inEntity : list) {
                CertEffectTemplateInfo info = read(inEntity);
                data.add(info);
            }
            bufData.setData(data);
        }

        return bufData;
    }

    @Override
    protected ResponseList<CertEffectTemplateInfo> fetchServerDataListForBuffer() {
        // Reuses executeOnServer, so the direct response and the list built for the buffer come
        // from the same request path.
        ResponseCollection<CertEffectTemplateInfo> server = executeOnServer();
        //将服务端返回的集合转换成ResponseList
        ResponseList<CertEffectTemplateInfo> ret = new ResponseList<CertEffectTemplateInfo>();
        List<CertEffectTemplateInfo> certEffectTemplateInfos = new ArrayList<>();
        // A failed request is reported in the list's state; null data on success leaves the list
        // empty, since addAll rejects a null collection.
        if (server.hasException()) {
            // State 1 marks failure, and the exception's message is copied so the caller sees the
            // server error text.
            ret.setState(1);
            ret.setMessage(server.getException().getMessage());
            return ret;
        }
        if (server.getData() != null) {
            certEffectTemplateInfos.addAll(server.getData());
        }


        ret.setData(certEffectTemplateInfos);
        return ret;
    }

    @Override
    protected String versionTag() {
        // Computed on the first call and cached in the field, so the annotation is read only once
        // per instance.
        if (versionTag == null) {
            DatabaseTable table = ORMLiteBufferCertificateTemplateEntity.class.getAnnotation(DatabaseTable.class);
            //使用本身的表名
            versionTag = table.tableName();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        // Returns the server's integer version widened to long, for example 7 becomes 7L. It
        // returns -1 when the request throws ExecuteException, reports an exception, or comes back
        // with null data.
        BasicDataVersionRequest request = new BasicDataVersionRequest(BasicDataUpdateTypeEnum.LicenseLibraryTemplate.getKey());

        try {
            ResponseSingle<Integer> sv = (ResponseSingle<Integer>) request.execute();

            if (!sv.hasException() && sv.getData() != null) {
                return sv.getData().intValue();
            }
        } catch (ExecuteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    protected ORMLiteBufferCertificateTemplateEntity write(CertEffectTemplateInfo certEffectTemplateInfo) {
        ORMLiteBufferCertificateTemplateEntity ormLiteBufferCertificateTemplateEntity = null;

        if(certEffectTemplateInfo == null){
            return null;
        }else{
            ormLiteBufferCertificateTemplateEntity = new ORMLiteBufferCertificateTemplateEntity();
            ormLiteBufferCertificateTemplateEntity.setCertPhotoUrl(certEffectTemplateInfo.getCertPhotoUrl());
            ormLiteBufferCertificateTemplateEntity.setCredTypeId(certEffectTemplateInfo.getCredTypeId());
            ormLiteBufferCertificateTemplateEntity.setCredTypeBaseId(certEffectTemplateInfo.getCredTypeBaseId());
            // baseId and credTypeBaseId are both filled from getCredTypeBaseId, so the two columns
            // always hold the same value.
            ormLiteBufferCertificateTemplateEntity.setBaseId(certEffectTemplateInfo.getCredTypeBaseId());
            ormLiteBufferCertificateTemplateEntity.setSort(certEffectTemplateInfo.getSort());
            ormLiteBufferCertificateTemplateEntity.setLocalCertPhotoUrl(certEffectTemplateInfo.getLocalCertPhotoUrl());
            ormLiteBufferCertificateTemplateEntity.setName(certEffectTemplateInfo.getName());
            // Stamping tag here is what makes executeOnBuffer's tag queries and deleteBuffData's
            // tag match these rows.
            ormLiteBufferCertificateTemplateEntity.setTag(tag);
            ormLiteBufferCertificateTemplateEntity.setPhotoPositions(PhotoPositionConverter.toCertificateTemplatePositionEntity(certEffectTemplateInfo.getPhotoPositions()));
            return ormLiteBufferCertificateTemplateEntity;

        }
    }

    @Override
    protected CertEffectTemplateInfo read(ORMLiteBufferCertificateTemplateEntity ormLiteBufferCertificateTemplateEntity) {
        CertEffectTemplateInfo certEffectTemplateInfo = null;
        // A null row maps to null, so executeOnBuffer adds a null element for any null entry in
        // the DAO's list.
        if(ormLiteBufferCertificateTemplateEntity == null){
            return null;
        }else{
            certEffectTemplateInfo = new CertEffectTemplateInfo();
            certEffectTemplateInfo.setCertPhotoUrl(ormLiteBufferCertificateTemplateEntity.getCertPhotoUrl());
            certEffectTemplateInfo.setCredTypeBaseId(ormLiteBufferCertificateTemplateEntity.getCredTypeBaseId());

            certEffectTemplateInfo.setCredTypeId(ormLiteBufferCertificateTemplateEntity.getCredTypeId());
            certEffectTemplateInfo.setLocalCertPhotoUrl(ormLiteBufferCertificateTemplateEntity.getLocalCertPhotoUrl());
            certEffectTemplateInfo.setSort(ormLiteBufferCertificateTemplateEntity.getSort());
            certEffectTemplateInfo.setName(ormLiteBufferCertificateTemplateEntity.getName());
            certEffectTemplateInfo.setPhotoPositions(PhotoPositionConverter.toTemplatePositionInfo(ormLiteBufferCertificateTemplateEntity.getPhotoPositions()));

            return certEffectTemplateInfo;

        }
    }

    @Override
    protected void fulldoseUpdate(List<ORMLiteBufferCertificateTemplateEntity> data) throws SQLException {
        // A null list skips both the delete and the create, leaving the stored rows as they are.
        if (data == null) {
            return;
        }
        // The position DAO is fetched and attached again, so the template DAO holds it for both
        // the delete and the create below.
        ORMLiteBufferCertificateTemplatePositionDao positionDao = (ORMLiteBufferCertificateTemplatePositionDao) helper.getDao(
                ORMLiteBufferCertificateTemplatePositionEntity.class);
        certificateTemplateDao.setPhotoPositionInfoDao(positionDao);

        // The delete runs before the create, and the returned count is only logged.
        int t = certificateTemplateDao.deleteBuffData(tag, data);
        Log.d(TAG,"fulldoseUpdate: "+t);

        certificateTemplateDao.create(data);
    }
}
