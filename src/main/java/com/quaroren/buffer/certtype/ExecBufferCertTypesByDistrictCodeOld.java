/*
 * Keeps a local SQLite copy of one district's certificate types, with their parameters and
 * parameter values, and refreshes that copy from the server. The constructor links the ORMLite
 * DAOs into one chain: cert type, then parameter type, then parameter value. fetchBuffer reads the
 * stored rows for the district and throws when there are none. The server methods load the
 * district's types over the network, and write/read convert each item between its network form and
 * its table form. fulldoseUpdate flattens the type tree, deletes the district's old rows and
 * inserts the new ones.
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
import com.quaroren.net.certtype.DistrictCertTypeClient;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;
import com.quaroren.util.ObjectUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class ExecBufferCertTypesByDistrictCodeOld extends BufferListWithSQLLite<DistrictCertType, ORMLiteBufferDistrictCertTypes> {
    private static final String TAG = "ExecBufferCertTypesByDistrictCodeOld";

    public ExecBufferCertTypesByDistrictCodeOld(String districtCode, Context context) throws SQLException {
        // Java needs the superclass call to come first, so the helper is looked up here and again
        // on the next line, where it is used to get the DAOs.
        super(OpenHelperManager.getHelper(context, CertTypeOrmLiteSqliteOpenHelper.class));
        OrmLiteSqliteOpenHelper ormLiteSqliteOpenHelper = OpenHelperManager.getHelper(context, CertTypeOrmLiteSqliteOpenHelper.class);
        this.districtCode = districtCode;
        // Links the DAOs into a chain (cert type, then parameter type, then parameter value), all
        // taken from the same helper, so the cert-type DAO can reach the parameters and their
        // values.
        daoCertTypes = (ORMLiteCertTypeDao) ormLiteSqliteOpenHelper.getDao(ORMLiteBufferDistrictCertTypes.class);
        ORMLiteCertParamTypeDao certParamTypeDao = (ORMLiteCertParamTypeDao) ormLiteSqliteOpenHelper.getDao(ORMLiteBufferCredParamType.class);
        certParamTypeDao.setValueDao((ORMLiteCertParamValueDao) ormLiteSqliteOpenHelper.getDao(ORMLiteBufferCredParamValue.class));
        daoCertTypes.setParamTypeDao(certParamTypeDao);

    }

    /**
     * Used to read the buffer in fetchBuffer and to replace its rows in fulldoseUpdate.
     */
    private ORMLiteCertTypeDao daoCertTypes;

    /**
     * Can be null. Then fetchBuffer runs no query and throws, and fulldoseUpdate clears the whole
     * table instead of one district.
     */
    private String districtCode;

    @Override
    protected List<ORMLiteBufferDistrictCertTypes> fetchBuffer() throws SQLException {
        Log.w(TAG, "fetchBuffer");
        List<ORMLiteBufferDistrictCertTypes> result = null;
        if (districtCode != null) {
            result = daoCertTypes.certTypesOfCerttypeIdAndDistrict(districtCode);
        }
        if (result == null || result.isEmpty()) {
            Log.w(TAG, "certtype  for distsrict:" + districtCode + " result:" + (result == null ? "null" : result.size()));
            throw new SQLException();
        }
        return result;

    }

    @Override
    protected ResponseList<DistrictCertType> fetchServerDataListForBuffer() {
        Log.w(TAG, "fetchServerDataListForBuffer");
        DistrictCertTypeClient districtCertTypeClient = new DistrictCertTypeClient(districtCode);
        ResponseCollection<DistrictCertType> res = districtCertTypeClient.fetchDistrictCertTypes();
        if (!res.hasException()) {
            return transformedEntity(res);
        } else {
            return null;
        }

    }

    private ResponseList<DistrictCertType> transformedEntity(ResponseCollection<DistrictCertType> res) {
        // Copies the items one by one into a new list. When the response data is null, the result
        // holds an empty list rather than null.
        ResponseList<DistrictCertType> responseList = new ResponseList<DistrictCertType>();
        List<DistrictCertType> list = new ArrayList<DistrictCertType>();
        if (res.getData() != null) {
            for (DistrictCertType districtCertType : res.getData()) {
                list.add(districtCertType);
            }
        }

        responseList.setData(list);

        return responseList;
    }

    private String versionTag;

    @Override
    protected String versionTag() {
        if (versionTag == null) {
            versionTag = ORMLiteBufferDistrictCertTypes.class.getAnnotation(DatabaseTable.class).tableName();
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
    protected ORMLiteBufferDistrictCertTypes write(DistrictCertType resultType) {

        return CertTypeConverter2.toOrmDistrictCertType(resultType);
    }

    @Override
    protected DistrictCertType read(ORMLiteBufferDistrictCertTypes resultType) {
        return CertTypeConverter2.toDistrictCertType(resultType);
    }

    @Override
    protected void fulldoseUpdate(List<ORMLiteBufferDistrictCertTypes> result) {
        // The starting capacity is one and a half times the number of top-level nodes, to leave
        // room for children (10 roots give 15).
        List<ORMLiteBufferDistrictCertTypes> source = new ArrayList<ORMLiteBufferDistrictCertTypes>(
                (int) (result.size() * 1.5));
        tree2PlainList(result, source);
        // Deleting is limited to this district when a code is set. Otherwise every row goes, and a
        // failed delete is only printed before the insert still runs.
        if (districtCode != null) {
            int count = daoCertTypes.delete(districtCode);
            Log.w(TAG, "delete old buffer recorder count " + count);
        } else {
            try {
                daoCertTypes.deleteBuilder().delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        daoCertTypes.create(source);


    }

    /**
     * Adds nodes in depth-first order, each parent before its children. Roots A and C, with A
     * holding B and B holding D, give A, B, D, C.
     */
    private void tree2PlainList(List<ORMLiteBufferDistrictCertTypes> nodes, List<ORMLiteBufferDistrictCertTypes> result) {
        for (ORMLiteBufferDistrictCertTypes node : nodes) {
            result.add(node);
            if (!ObjectUtils.isEmpty(node.getChildren())) {
                // The children are copied into an ArrayList before the recursive call, so the walk
                // runs over a plain list.
                tree2PlainList(new ArrayList<ORMLiteBufferDistrictCertTypes>(node.getChildren()), result);
            }
        }
    }

    @Override
    protected ResponseList<DistrictCertType> executeOnServer() {
        Log.w(TAG, "executeOnServer");
        return fetchServerDataListForBuffer();
    }
}
