/*
 * Caches one paste-photo template per certificate type code in a local ORMLite table.
 * executeOnServer and fetchServerDataListForBuffer each call CertPasteTemplateClient for
 * certTypeCode; the first wraps the single result in a ResponseObject, and the second turns it
 * into a list through getResponseListData. executeOnBuffer looks up the row whose base id is
 * certTypeCode and throws SQLException when there is none; otherwise it maps the row through read.
 * write stamps rows with certTypeCode and converts positions to entities, and fulldoseUpdate
 * deletes and re-creates the rows. versionTag appends certTypeCode to the table name, so each code
 * has its own version entry, checked against the TidCertPhoto version.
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
import com.quaroren.net.phototemplate.CertPasteTemplateClient;
import com.quaroren.net.phototemplate.response.CertPasteTemplateInfo;
import com.quaroren.net.phototemplate.response.TemplatePositionInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unused", "unchecked"})
public class ExecBufferPastePhotoTemplate extends BufferWithSQLLite<CertPasteTemplateInfo,ORMLiteBufferTidPhotoTemplateInfoEntity,ResponseObject<CertPasteTemplateInfo>> {

    private OrmLiteSqliteOpenHelper helper;
    private ORMLiteBufferTidPhotoTemplateInfoDao dao;
    // Serves three roles: the request parameter, the base id written into and looked up from rows,
    // and the suffix of versionTag. All three use the same value, which is how a cached row is
    // matched to its request.
    private String certTypeCode;

    private String versionTag;

    private static final String TAG = "ExecBufferPasteTemplate";

    public ExecBufferPastePhotoTemplate(Context context,String certTypeCode) throws SQLException {
        super(OpenHelperManager.getHelper(context,PhotoTemplateOrmLiteSqliteOpenHelper.class));

        helper = OpenHelperManager.getHelper(context,PhotoTemplateOrmLiteSqliteOpenHelper.class);

        this.certTypeCode = certTypeCode;

        // Both DAOs are cast to the project's own subclasses, because setPhotoPositionInfoDao and
        // the base-id lookup live on them.
        dao = (ORMLiteBufferTidPhotoTemplateInfoDao) helper.getDao(ORMLiteBufferTidPhotoTemplateInfoEntity.class);
        dao.setPhotoPositionInfoDao((ORMLiteBufferPhotoPositionInfoDao) helper.getDao(ORMLiteBufferPhotoPositionInfoEntity.class));
    }

    @Override
    protected ResponseObject<CertPasteTemplateInfo> executeOnServer() {
        // The data is copied even when the request failed, so the response may carry state 1
        // together with whatever the client returned. No message is copied here, unlike in
        // fetchServerDataListForBuffer.
        CertPasteTemplateClient client = new CertPasteTemplateClient(certTypeCode);
        ResponseSingle<CertPasteTemplateInfo> server = client.loadTemplate();
        CertPasteTemplateInfo data = server.getData();
        ResponseObject<CertPasteTemplateInfo> responseObject = new ResponseObject<>();
        responseObject.setData(data);
        if (server.hasException()) {
            responseObject.setState(1);
        }
        Log.v(TAG, "getTidPhotoTemplateInfo from server is: " + server.getData());
        Log.v(TAG, "getTidPhotoTemplateInfo from server data is: " + responseObject.toString());
        return responseObject;
    }

    @Override
    protected ResponseObject<CertPasteTemplateInfo> executeOnBuffer() throws SQLException {
        ORMLiteBufferTidPhotoTemplateInfoEntity tidPhotoTemplateInfoEntityFromBaseId = dao.getTidPhotoTemplateInfoEntityFromBaseId(certTypeCode);
        Log.v(TAG, "getPhotoImagePosition from buffer");
        // A missing row is reported as an SQLException rather than as an empty response.
        if(tidPhotoTemplateInfoEntityFromBaseId == null){
            throw new SQLException();
        }
        return getResponseObject(tidPhotoTemplateInfoEntityFromBaseId);
    }

    // Sets only the data, so state and message keep ResponseObject's defaults.
    private ResponseObject<CertPasteTemplateInfo> getResponseObject(ORMLiteBufferTidPhotoTemplateInfoEntity tidPhotoTemplateInfoEntityFromBaseId) {
        CertPasteTemplateInfo read = read(tidPhotoTemplateInfoEntityFromBaseId);
        ResponseObject<CertPasteTemplateInfo> responseObject = new ResponseObject<>();
        responseObject.setData(read);
        return responseObject;
    }

    @Override
    protected ResponseList<CertPasteTemplateInfo> fetchServerDataListForBuffer() {
        // Repeats the request made by executeOnServer, but also copies the exception message,
        // which getResponseListData passes on to the list.
        CertPasteTemplateClient client = new CertPasteTemplateClient(certTypeCode);
        ResponseSingle<CertPasteTemplateInfo> server = client.loadTemplate();
        CertPasteTemplateInfo data = server.getData();
        ResponseObject<CertPasteTemplateInfo> responseObject = new ResponseObject<>();
        responseObject.setData(data);
        if (server.hasException()) {
            responseObject.setState(1);
            responseObject.setMessage(server.getException().getMessage());
        }
        Log.v(TAG, "getTidPhotoTemplateInfo from server" + responseObject.isSuccess());

        return getResponseListData(responseObject);
    }

    private ResponseList<CertPasteTemplateInfo> getResponseListData(ResponseObject<CertPasteTemplateInfo> responseObject) {
        ResponseList<CertPasteTemplateInfo> responseList = new ResponseList<>();
        // A failed response sets the error state even without data; null data on success leaves
        // the list empty with its default state.
        if (responseObject != null && (responseObject.getData() != null || !responseObject.isSuccess())) {
            // For example, a failed request with null data gives an empty list with state 1 and
            // the server message.
            if (!responseObject.isSuccess()) {
                responseList.setState(1);
                responseList.setMessage(responseObject.getMessage());
            } else {
                // On success with data, the single template becomes a list of exactly one element.
                List<CertPasteTemplateInfo> certPasteTemplateInfos = new ArrayList<>();
                certPasteTemplateInfos.add(responseObject.getData());

                responseList.setData(certPasteTemplateInfos);
            }
        }
        return responseList;
    }

    @Override
    protected String versionTag() {
        if (versionTag == null) {
            DatabaseTable table = ORMLiteBufferTidPhotoTemplateInfoEntity.class.getAnnotation(DatabaseTable.class);
            // For a code such as "01", the key is the table name followed by "_01". It is cached
            // on the first call, so it stays fixed for this instance.
            versionTag = table.tableName() + "_" + certTypeCode;
        }
        return versionTag;
    }

    @Override
    protected long version() {
        // Returns the TidCertPhoto version as a long. It returns -1 if the request throws, reports
        // an exception, or carries no data.
        BasicDataVersionRequest request = new BasicDataVersionRequest(BasicDataUpdateTypeEnum.TidCertPhoto.getKey());
        try{
            ResponseSingle<Integer> sv = (ResponseSingle<Integer>) request.execute();

            if(!sv.hasException() && sv.getData() != null){
                return sv.getData().intValue();
            } 
        }catch(ExecuteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    protected ORMLiteBufferTidPhotoTemplateInfoEntity write(CertPasteTemplateInfo certPasteTemplateInfo) {
        ORMLiteBufferTidPhotoTemplateInfoEntity ormLiteBufferTidPhotoTemplateInfoEntity = new ORMLiteBufferTidPhotoTemplateInfoEntity();
        // The base id is set even for null input, so a null template still yields a row with only
        // certTypeCode filled.
        ormLiteBufferTidPhotoTemplateInfoEntity.setBaseId(certTypeCode);
        if(certPasteTemplateInfo != null) {
            ormLiteBufferTidPhotoTemplateInfoEntity.setTibPhotoUrl(certPasteTemplateInfo.getTibPhotoUrl());
            List<TemplatePositionInfo> photoPositions = certPasteTemplateInfo.getPhotoPositions();

            // getPhotoPositions is dereferenced without a null check. The positions go into a
            // HashSet, so entities that compare equal are stored only once.
            Set<ORMLiteBufferPhotoPositionInfoEntity> positionInfoEntities = new HashSet<>(photoPositions.size());

            for (TemplatePositionInfo info : photoPositions) {
                ORMLiteBufferPhotoPositionInfoEntity entity = PhotoPositionConverter.toPhotoPositionEntity(info);

                positionInfoEntities.add(entity);
            }
            ormLiteBufferTidPhotoTemplateInfoEntity.setPhotoPositionSet(positionInfoEntities);
        }
        return ormLiteBufferTidPhotoTemplateInfoEntity;
    }

    @Override
    protected CertPasteTemplateInfo read(ORMLiteBufferTidPhotoTemplateInfoEntity ormLiteBufferTidPhotoTemplateInfoEntity) {
        // Never returns null: a null entity gives an empty template with no URL and no positions
        // set.
        CertPasteTemplateInfo certPasteTemplateInfo = new CertPasteTemplateInfo();
        if(ormLiteBufferTidPhotoTemplateInfoEntity != null){
            certPasteTemplateInfo.setTibPhotoUrl(ormLiteBufferTidPhotoTemplateInfoEntity.getTibPhotoUrl());

            // The order of positions follows the iteration order of the entity's collection.
            Iterator<ORMLiteBufferPhotoPositionInfoEntity> iterator = ormLiteBufferTidPhotoTemplateInfoEntity.getPhotoPositionCollection().iterator();

            List<TemplatePositionInfo> positionInfos= new ArrayList<>();

            while(iterator.hasNext()) {
                ORMLiteBufferPhotoPositionInfoEntity entity = iterator.next();
                TemplatePositionInfo info = PhotoPositionConverter.toTemplatePositionInfo(entity);
                positionInfos.add(info);
            }
            certPasteTemplateInfo.setPhotoPositions(positionInfos);

        }
        return  certPasteTemplateInfo;
    }

    @Override
    protected void fulldoseUpdate(List<ORMLiteBufferTidPhotoTemplateInfoEntity> data) throws SQLException {
        // A null list leaves the stored rows untouched.
        if(data == null) return;

        // The position DAO is attached again before delete and create, so the template DAO holds
        // it for both operations.
        dao.setPhotoPositionInfoDao((ORMLiteBufferPhotoPositionInfoDao) helper.getDao(ORMLiteBufferPhotoPositionInfoEntity.class));

        // The given rows are deleted first and then created from the same list, replacing their
        // stored versions.
        dao.delete(data);
        dao.create(data);
    }
}
