/*
 * Keeps a local SQLite copy of the credential-type categories and builds one district's view from
 * it. The constructor links two DAO chains, one for general types and one for special types (each
 * going type, parameter type, parameter value), and attaches both to the category DAO. fetchBuffer
 * builds a single category in memory from the district's enabled special types and the general
 * types left after excluding the base ids of all the district's special types. The category list
 * comes from the server without a district code, and fulldoseUpdate replaces all stored
 * categories. executeOnServer always returns an empty ResponseList.
 */
package com.quaroren.buffer.certtype;

import android.content.Context;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.certtype.CredTypeCategoryClient;
import com.quaroren.net.certtype.response.CredTypeCategory;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ExecBufferCredTypesByDistrictCode extends BufferListWithSQLLite<CredTypeCategory, ORMLiteBufferCredTypeCategory> {
    private static final String TAG = "ExecBufferCertTypesByDistrictCode";
    /**
     * Used only in fulldoseUpdate. Reads go through the general and special type DAOs.
     */
    private ORMLiteCredTypeCategoryDao daoCertTypeCategory;
    private ORMLiteGeneralCredTypeDao generalCredTypeDao;
    private ORMLiteSpecialCredTypeDao specialCredTypeDao;

    public ExecBufferCredTypesByDistrictCode(Context context, String districtCode) throws SQLException {
        super(OpenHelperManager.getHelper(context, CertTypeOrmLiteSqliteOpenHelper.class));
        OrmLiteSqliteOpenHelper ormLiteSqliteOpenHelper = OpenHelperManager.getHelper(context, CertTypeOrmLiteSqliteOpenHelper.class);
        this.districtCode = districtCode;

        // The category DAO is given both type DAOs so that it can reach the general and the
        // special types.
        daoCertTypeCategory = (ORMLiteCredTypeCategoryDao) ormLiteSqliteOpenHelper.getDao(ORMLiteBufferCredTypeCategory.class);

        generalCredTypeDao = (ORMLiteGeneralCredTypeDao) ormLiteSqliteOpenHelper.getDao(ORMLiteBufferGeneralCredType.class);
        daoCertTypeCategory.setGeneralCredTypeDao(generalCredTypeDao);

        // Completes the general chain: the general type DAO gets the parameter-type DAO, and that
        // DAO gets the parameter-value DAO.
        ORMLiteGeneralCredParamTypeDao generalCredParamTypeDao = (ORMLiteGeneralCredParamTypeDao) ormLiteSqliteOpenHelper.getDao(ORMLiteBufferGeneralCredParamType.class);
        generalCredTypeDao.setParamTypeDao(generalCredParamTypeDao);
        generalCredParamTypeDao.setValueDao((ORMLiteGeneralCredParamValueDao) ormLiteSqliteOpenHelper.getDao(ORMLiteBufferGeneralCredParamValue.class));

        specialCredTypeDao = (ORMLiteSpecialCredTypeDao) ormLiteSqliteOpenHelper.getDao(ORMLiteBufferSpecialCredType.class);
        daoCertTypeCategory.setSpecialCredTypeDao(specialCredTypeDao);

        // Builds the same chain for special types, with DAOs of their own.
        ORMLiteSpecialCredParamTypeDao specialCredParamTypeDao = (ORMLiteSpecialCredParamTypeDao) ormLiteSqliteOpenHelper.getDao(ORMLiteBufferSpecialCredParamType.class);
        specialCredTypeDao.setParamTypeDao(specialCredParamTypeDao);
        specialCredParamTypeDao.setValueDao((ORMLiteSpecialCredParamValueDao) ormLiteSqliteOpenHelper.getDao(ORMLiteBufferSpecialCredParamValue.class));

    }

    private String districtCode;

    @Override
    protected List<ORMLiteBufferCredTypeCategory> fetchBuffer() throws SQLException {
        List<ORMLiteBufferCredTypeCategory> result = new ArrayList<ORMLiteBufferCredTypeCategory>();

        // The base ids of the district's special types, enabled and disabled alike. Disabled ones
        // count here even though they are left out of the category.
        List<String> ids = new ArrayList<String>();

        List<ORMLiteBufferSpecialCredType> enabledSpecialCredtypes = specialCredTypeDao.queryCredTypeByDistrictCodeAndEnabled(districtCode, true);
        List<ORMLiteBufferSpecialCredType> disabledSpecialCredtypes = specialCredTypeDao.queryCredTypeByDistrictCodeAndEnabled(districtCode, false);
        if (enabledSpecialCredtypes != null && !enabledSpecialCredtypes.isEmpty()) {
            for (ORMLiteBufferSpecialCredType type : enabledSpecialCredtypes) {
                ids.add(type.getBaseId());
            }
        }
        if (disabledSpecialCredtypes != null && !disabledSpecialCredtypes.isEmpty()) {
            for (ORMLiteBufferSpecialCredType type : disabledSpecialCredtypes) {
                ids.add(type.getBaseId());
            }
        }

        // The general types are queried with the collected ids. For example, an enabled special
        // with base id a and a disabled one with base id b send [a, b].
        List<ORMLiteBufferGeneralCredType> notInBaseIdsGeneralCredtypes = generalCredTypeDao.queryNotInBaseIds(ids, true);

        // The category is only made when there are enabled special types or general types. If the
        // district has only disabled special types, nothing is added and the method throws.
        if ((enabledSpecialCredtypes != null && !enabledSpecialCredtypes.isEmpty()) || (notInBaseIdsGeneralCredtypes != null && !notInBaseIdsGeneralCredtypes.isEmpty())) {
            ORMLiteBufferCredTypeCategory buf = new ORMLiteBufferCredTypeCategory();
            buf.setSpecialCredTypeList(enabledSpecialCredtypes);
            buf.setGeneralCredTypeList(notInBaseIdsGeneralCredtypes);
            result.add(buf);
        }

        // An empty result counts as a failed read, so the caller gets SQLException rather than an
        // empty list.
        if (result == null || result.isEmpty()) {
            Log.w(TAG, "certtype  for distsrict:" + districtCode + " result:" + (result == null ? "null" : result.size()));
            throw new SQLException();
        }

        Log.w(TAG, "fetchBuffer result size : " + result.size());

        return result;

    }

    @Override
    protected ResponseList<CredTypeCategory> executeOnServer() {
        Log.w(TAG, "executeOnServer");
        return new ResponseList<CredTypeCategory>();
    }

    @Override
    protected ResponseList<CredTypeCategory> fetchServerDataListForBuffer() {
        Log.w(TAG, "fetchServerDataListForBuffer");
        CredTypeCategoryClient featchDistrictCertTypeClient = new CredTypeCategoryClient();
        ResponseCollection<CredTypeCategory> res = featchDistrictCertTypeClient.fetchCategories();
        if (!res.hasException()) {
            return transformedEntity(res);
        } else {
            return null;
        }

    }

    private ResponseList<CredTypeCategory> transformedEntity(ResponseCollection<CredTypeCategory> res) {
        ResponseList<CredTypeCategory> responseList = new ResponseList<CredTypeCategory>();
        List<CredTypeCategory> list = new ArrayList<CredTypeCategory>();
        if (res.getData() != null) {
            // The cast needs the response data to be a List at run time. The list is used as it
            // is, not copied, and null data leaves the new empty list in place.
            list = (List<CredTypeCategory>) res.getData();
        }
        responseList.setData(list);
        return responseList;
    }

    private String versionTag;

    @Override
    protected String versionTag() {
        if (versionTag == null) {
            // Uses the category table's name from its @DatabaseTable annotation, cached after the
            // first call.
            versionTag = ORMLiteBufferCredTypeCategory.class.getAnnotation(DatabaseTable.class).tableName();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        BasicDataVersionRequest basicDataVersionRequest = new BasicDataVersionRequest(
                BasicDataUpdateTypeEnum.CertType.getKey());
        try {
            ResponseSingle<Integer> response = (ResponseSingle) basicDataVersionRequest.execute();
            if (!response.hasException() && response.getData() != null) {
                return response.getData();
            }
        } catch (ExecuteException e) {
            e.printStackTrace();
        }
        return -1;

    }

    @Override
    protected ORMLiteBufferCredTypeCategory write(CredTypeCategory resultType) {

        return CertTypeConverter.toBufferCategory(resultType);
    }

    @Override
    protected CredTypeCategory read(ORMLiteBufferCredTypeCategory resultType) {
        return CertTypeConverter.toCategory(resultType);
    }

    @Override
    protected void fulldoseUpdate(List<ORMLiteBufferCredTypeCategory> result) {
        daoCertTypeCategory.deleteAll();
        daoCertTypeCategory.create(result);
    }
}
