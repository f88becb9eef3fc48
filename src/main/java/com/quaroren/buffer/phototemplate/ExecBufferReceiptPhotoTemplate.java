/*
 * Caches one receipt-photo template per certificate type code in a local ORMLite table; the code
 * comes from the GetCombineTemplateParam given at construction. executeOnServer returns
 * CertReceiptTemplateClient's result as a ResponseObject. fetchServerDataListForBuffer repeats the
 * request and hands the result to getResponseListData, which returns a one-element list, an error
 * list, or null. executeOnBuffer finds the row whose base id is the code, throws SQLException when
 * it is missing, and maps the row through read; write and read pass null through unchanged.
 * fulldoseUpdate deletes and re-creates rows, versionTag joins the table name and the code, and
 * version asks for the ReceiptCertPhoto version.
 */
package com.quaroren.buffer.phototemplate;

import android.content.Context;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.access.sdk.param.basicdata.GetCombineTemplateParam;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferWithSQLLite;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;
import com.quaroren.net.phototemplate.CertReceiptTemplateClient;
import com.quaroren.net.phototemplate.response.CertReceiptTemplateInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ExecBufferReceiptPhotoTemplate extends BufferWithSQLLite<CertReceiptTemplateInfo,ORMLiteBufferReceiptPhotoTemplateInfoEntity,ResponseObject<CertReceiptTemplateInfo>> {

    /**
     * Every method reads the code from this object each time it runs, so a change to the param
     * after construction affects later requests and lookups. versionTag is the exception, because
     * it keeps its first value.
     */
    private GetCombineTemplateParam param;

    private OrmLiteSqliteOpenHelper helper;
    private ORMLiteBufferReceiptPhotoTemplateInfoDao dao;

    private String versionTag;
    private static final String TAG = "BufferReceiptTemplate";

    public ExecBufferReceiptPhotoTemplate(Context context, GetCombineTemplateParam param) throws SQLException {
        super(OpenHelperManager.getHelper(context,PhotoTemplateOrmLiteSqliteOpenHelper.class));

        this.param = param;

        helper = OpenHelperManager.getHelper(context,PhotoTemplateOrmLiteSqliteOpenHelper.class);

        // The template DAO gets its position DAO right away, before any buffer read.
        dao = (ORMLiteBufferReceiptPhotoTemplateInfoDao) helper.getDao(ORMLiteBufferReceiptPhotoTemplateInfoEntity.class);
        dao.setPhotoPositionInfoDao((ORMLiteBufferPhotoPositionInfoDao) helper.getDao(ORMLiteBufferPhotoPositionInfoEntity.class));

    }

    @Override
    protected ResponseObject<CertReceiptTemplateInfo> executeOnServer() {
        // State 1 marks failure, but no message is copied; the data is set from the response
        // either way.
        CertReceiptTemplateClient client = new CertReceiptTemplateClient(param.getCertTypeCode());
        ResponseObject<CertReceiptTemplateInfo> responseObject = new ResponseObject<>();
        ResponseSingle<CertReceiptTemplateInfo> server = client.loadTemplate();
        responseObject.setData(server.getData());
        if (server.hasException()) {
            responseObject.setState(1);
        }
        Log.v(TAG, "getReceiptPhotoTemplateInfo from server is: " + responseObject.isSuccess());
        Log.v(TAG, "getReceiptPhotoTemplateInfo from server data is: " + responseObject.toString());
        return responseObject;
    }

    @Override
    protected ResponseObject<CertReceiptTemplateInfo> executeOnBuffer() throws SQLException {
        // Rows are keyed by the code, as written by write, so this lookup finds what
        // fulldoseUpdate stored for the same param.
        ORMLiteBufferReceiptPhotoTemplateInfoEntity entity = dao.getReceiptPhotoTemplateInfoEntityFromBaseId(param.getCertTypeCode());

        Log.v(TAG, "getPhotoImagePosition from buffer");
        // A missing row is reported as an SQLException rather than as a null or empty response.
        if(entity == null){
            throw new SQLException();
        }
        return getResponseObject(entity);
    }

    /**
     * The entity was checked for null before this call, so read returns a non-null template here.
     */
    private ResponseObject<CertReceiptTemplateInfo> getResponseObject(ORMLiteBufferReceiptPhotoTemplateInfoEntity entity) {
        ResponseObject<CertReceiptTemplateInfo> responseObject = new ResponseObject<>();
        CertReceiptTemplateInfo read = read(entity);

        responseObject.setData(read);

        return responseObject;
    }

    @Override
    protected ResponseList<CertReceiptTemplateInfo> fetchServerDataListForBuffer() {
        // Unlike executeOnServer, this copies the exception message, so getResponseListData can
        // pass it on.
        CertReceiptTemplateClient client = new CertReceiptTemplateClient(param.getCertTypeCode());
        ResponseObject<CertReceiptTemplateInfo> responseObject = new ResponseObject<>();
        ResponseSingle<CertReceiptTemplateInfo> server = client.loadTemplate();
        responseObject.setData(server.getData());
        if (server.hasException()) {
            responseObject.setState(1);
            responseObject.setMessage(server.getException().getMessage());
        }
        Log.v(TAG, "getReceiptPhotoTemplateInfo from server" + responseObject.isSuccess());

        return getResponseListData(responseObject);
    }

    private ResponseList<CertReceiptTemplateInfo> getResponseListData(ResponseObject<CertReceiptTemplateInfo> responseObject) {
        // Unlike the paste variant, this returns null when the server succeeded with no data, so
        // the caller gets null instead of an empty list.
        ResponseList<CertReceiptTemplateInfo> responseList = null;
        if (responseObject != null && (responseObject.getData() != null || !responseObject.isSuccess())) {
            responseList = new ResponseList<>();
            // For example, a failure with null data gives a list with state 1 and the server
            // message.
            if (!responseObject.isSuccess()) {
                responseList.setState(1);
                responseList.setMessage(responseObject.getMessage());
            } else {
                // On success with data, the single template becomes a one-element list.
                List<CertReceiptTemplateInfo> certReceiptTemplateInfos = new ArrayList<>();
                certReceiptTemplateInfos.add(responseObject.getData());

                responseList.setData(certReceiptTemplateInfos);
            }
        }
        return responseList;
    }

    @Override
    protected String versionTag() {
        if (versionTag == null) {
            DatabaseTable table = ORMLiteBufferReceiptPhotoTemplateInfoEntity.class.getAnnotation(DatabaseTable.class);
            // For a code such as "01", the key is the table name followed by "_01". It is computed
            // once, on the first call.
            versionTag = table.tableName() + "_" + param.getCertTypeCode();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        // Returns the ReceiptCertPhoto version as a long. It returns -1 if the request throws,
        // reports an exception, or carries no data.
        BasicDataVersionRequest request = new BasicDataVersionRequest(BasicDataUpdateTypeEnum.ReceiptCertPhoto.getKey());
        try{
            ResponseSingle<Integer> sv = (ResponseSingle<Integer>) request.execute();

            if(!sv.hasException() && sv.getData() != null){
                return sv.getData().intValue();
            }
        }catch (ExecuteException e){
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    protected ORMLiteBufferReceiptPhotoTemplateInfoEntity write(CertReceiptTemplateInfo certReceiptTemplateInfo) {
        ORMLiteBufferReceiptPhotoTemplateInfoEntity receiptPhotoTemplateInfoEntity = null;

        // A null template produces a null row.
        if(certReceiptTemplateInfo == null){
            receiptPhotoTemplateInfoEntity =  null;
        }else{
            receiptPhotoTemplateInfoEntity = new ORMLiteBufferReceiptPhotoTemplateInfoEntity();
            // The base id comes from the param, not from the template, so the row is keyed by the
            // code the request used.
            receiptPhotoTemplateInfoEntity.setBaseId(param.getCertTypeCode());
            receiptPhotoTemplateInfoEntity.setReceiptPhotoUrl(certReceiptTemplateInfo.getReceiptPhotoUrl());
            // Positions are converted in one call from the template's list into the row's stored
            // form.
            receiptPhotoTemplateInfoEntity.setPhotoPositions(PhotoPositionConverter.toPhotoPositionEntity(certReceiptTemplateInfo.getPhotoPositions()));
        }

        return receiptPhotoTemplateInfoEntity;
    }

    @Override
    protected CertReceiptTemplateInfo read(ORMLiteBufferReceiptPhotoTemplateInfoEntity ormLiteBufferReceiptPhotoTemplateInfoEntity) {
        CertReceiptTemplateInfo certReceiptTemplateInfo = null;

        if(ormLiteBufferReceiptPhotoTemplateInfoEntity == null){
            // A null row maps to a null template.
            certReceiptTemplateInfo = null;
        }else{
            certReceiptTemplateInfo = new CertReceiptTemplateInfo();
            certReceiptTemplateInfo.setReceiptPhotoUrl(ormLiteBufferReceiptPhotoTemplateInfoEntity.getReceiptPhotoUrl());
            certReceiptTemplateInfo.setPhotoPositions(PhotoPositionConverter.toTemplatePositionInfo(ormLiteBufferReceiptPhotoTemplateInfoEntity.getPhotoPositions()));
        }

        return certReceiptTemplateInfo;
    }

    @Override
    protected void fulldoseUpdate(List<ORMLiteBufferReceiptPhotoTemplateInfoEntity> data) throws SQLException {
        // A null list leaves the stored rows unchanged.
        if(data == null) return;

        // The position DAO is fetched and attached again, so the template DAO holds it for the
        // delete and create below.
        dao.setPhotoPositionInfoDao((ORMLiteBufferPhotoPositionInfoDao) helper.getDao(ORMLiteBufferPhotoPositionInfoEntity.class));

        // The delete runs before the create on the same list, so each given row is replaced
        // instead of being added a second time.
        dao.delete(data);
        dao.create(data);
    }
}
