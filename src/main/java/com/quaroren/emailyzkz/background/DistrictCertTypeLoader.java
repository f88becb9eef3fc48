/*
 * Loads the certificate-type material list for one district and credential type. It reads the
 * local buffer first and falls back to the network client. loadDistrictCertType picks the source,
 * and each private helper builds a fresh client from the fields set in the constructor.
 */
package com.quaroren.emailyzkz.background;

import android.content.Context;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.certtype.DistrictCertTypeByBaseClient;
import com.quaroren.net.certtype.response.DistrictCertType;

import java.sql.SQLException;

/**
 * 获取单个证件材料列表，优先从缓存获取数据
 */
public class DistrictCertTypeLoader implements Executable {
    private String districtCode;
    private String credTypeCode;
    private Context context;

    @Override
    public Object execute() {
        return loadDistrictCertType();
    }

    public DistrictCertTypeLoader(String districtCode, String credTypeCode, Context context) {
        this.districtCode = districtCode;
        this.credTypeCode = credTypeCode;
        this.context = context;
    }

    /**
     * 优先从缓存获取
     */
    public ResponseSingle<DistrictCertType> loadDistrictCertType() {
        ResponseSingle<DistrictCertType> responseSingle = null;
        try {
            // The local buffer is tried first, and the network is used when the buffer reports an
            // exception or holds no such type (e.g. not filled yet).
            responseSingle = loadFromBuffer();
            if (responseSingle.hasException() || responseSingle.getData() == null) {
                responseSingle = loadFromNetwork();
            }
        } catch (SQLException e) {
            // A SQLException from the buffer query sends the request straight to the network, so a
            // broken local database still yields a network result.
            responseSingle = loadFromNetwork();
            e.printStackTrace();
        } finally {
            // Returning from finally discards any exception thrown in try or catch, including a
            // runtime failure of the network call. The method then returns whatever responseSingle
            // holds, which is null if loadFromBuffer threw a runtime exception.
            return responseSingle;
        }
    }

    private ResponseSingle<DistrictCertType> loadFromNetwork() {
        DistrictCertTypeByBaseClient baseClient;
        // The network client takes credTypeCode first and districtCode second, the reverse of this
        // class's constructor order.
        baseClient = new DistrictCertTypeByBaseClient(credTypeCode, districtCode);
        return baseClient.fetchDistrictCertType();
    }

    private ResponseSingle<DistrictCertType> loadFromBuffer() throws SQLException {
        // The buffer loader has the same simple name as this class, so it is written fully
        // qualified.
        return new com.quaroren.buffer.certtype.DistrictCertTypeLoader(context, districtCode, credTypeCode).queryDistrictCertType();
    }
}
