/*
 * Resolves a district for a baiduCode by first reading the local table through
 * ORMLiteCredHandlingDistrictDao. On a miss or a failed read, it fetches the district with
 * DistrictByCodeQuery, converts it and stores it under that baiduCode, so later lookups hit the
 * table. execute only delegates to fetchDistrict, so the task can run through the Executable
 * interface. The constructor obtains the database helper that both the read and the write use.
 * Results and failures come back in one ResponseObject: data on success, or the query exception's
 * message and code as message and state.
 */
package com.quaroren.buffer.district;

import android.content.Context;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.district.DistrictByCodeQuery;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.district.response.District;

import java.sql.SQLException;

public class CredHandlingDistrictBufferTask implements Executable {
    /**
     * Key for both the table lookup and the network query, and the value written into the stored
     * row's baiduCode column.
     */
    private String baiduCode;
    private DistrictOrmLiteSqliteOpenHelper dbHelper;

    @Override
    public Object execute() {
        return this.fetchDistrict();
    }

    public CredHandlingDistrictBufferTask(String baiduCode, Context context) {
        this.baiduCode = baiduCode;
        // The helper is shared through OpenHelperManager and stays open for the process.
        dbHelper = OpenHelperManager.getHelper(context, DistrictOrmLiteSqliteOpenHelper.class);
    }

    public ResponseObject<CredHandlingDistrict> fetchDistrict() {
        ResponseObject<CredHandlingDistrict> ret = new ResponseObject<CredHandlingDistrict>();
        ResponseSingle<District> response = null;
        CredHandlingDistrict district = null;
        ORMLiteCredHandlingDistrictEntity bufferedDistrict = null;

        // A SQLException leaves bufferedDistrict null, so a failed read is handled exactly like a
        // miss and falls through to the network.
        try {
            bufferedDistrict = queryBufferedDistrict(baiduCode);
        } catch (SQLException ex) {
            // 查询缓存出错时按缓存未命中处理
        } finally {
            // All the work sits in finally, so it runs whether or not the read threw; a non-null
            // entity skips the network call entirely.
            if (bufferedDistrict == null) {
                // 缓存没有查到数据，请求服务器
                Log.i("ServiceBufferBaiduCredHandlingDistrict", "缓存没有查到数据，请求服务器");
                response = new DistrictByCodeQuery(baiduCode).fetch();
                if (!response.hasException()) {
                    // If the response data is null, toCredHandlingDistrict returns null,
                    // insertBaiduCode returns false without writing, and the caller receives null
                    // data.
                    district = toCredHandlingDistrict(response.getData());
                    // A failed write is only logged; the freshly fetched district is still
                    // returned.
                    try {
                        ((ORMLiteCredHandlingDistrictDao) dbHelper.getDao(ORMLiteCredHandlingDistrictEntity.class))
                                .insertBaiduCode(this.baiduCode, DistrictEntityConverter.toCredHandlingEntity(district));
                    } catch (SQLException e1) {
                        Log.w("ServiceBufferBaiduCredHandlingDistrict", "inserBaiduCode error:" + (e1 == null ? "" : e1.getMessage()));
                    }
                    ret.setData(district);
                } else {
                    // On a query error no data is set and nothing is stored, so the next call for
                    // this code goes to the server again.
                    ret.setMessage(response.getException().getMessage());
                    ret.setState(response.getException().getCode());
                }
            } else {
                Log.i("ServiceBufferBaiduCredHandlingDistrict", "从Buffer中查询出的数据");
                // Cached hits come back with the simpleAllName that was stored at insert time.
                ret.setData(DistrictEntityConverter.toCredHandlingDistrict(bufferedDistrict));
            }
        }

        return ret;
    }

    private ORMLiteCredHandlingDistrictEntity queryBufferedDistrict(String baiduCode) throws SQLException {
        ORMLiteCredHandlingDistrictEntity bufferedDistrict =
                ((ORMLiteCredHandlingDistrictDao) dbHelper.getDao(ORMLiteCredHandlingDistrictEntity.class))
                .getCodeDistrictFormBaiduCode(baiduCode);
        return bufferedDistrict;
    }

    /**
     * Builds the storable form of a server District: isEnabled is forced to true, and
     * simpleAllName is the parent's name, a space and the district's name, or only the district's
     * name when it has no parent. For example, parent "A" and name "B" give "A B".
     */
    private CredHandlingDistrict toCredHandlingDistrict(District district) {
        CredHandlingDistrict target = null;
        if (district != null) {
            target = new CredHandlingDistrict();
            target.setCode(district.getCode());
            target.setLevel(district.getLevel());
            target.setName(district.getName());
            target.setEnabled(true);
            target.setParentCode(district.getParentDistrictCode());
            target.setStandardName(district.getStandardName());
            target.setSimpleAllName(
                    new StringBuffer()
                            .append(district.getParent() != null ? district.getParent().getName() + " " : "")
                            .append(district.getName())
                            .toString()

            );
        }
        return target;
    }
}
