/*
 * Runs as an Executable that loads every district cert type for one cert type and returns a copy
 * of the children of the matching entry. execute only delegates to fetchChildren. fetchChildren
 * passes the stored context and cert type to DistrictCertTypeListLoader, then searches the loaded
 * list using the stored parentId.
 */
package com.quaroren.countrydistrist;

import android.content.Context;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.buffer.certtype.DistrictCertTypeListLoader;
import com.quaroren.net.certtype.response.DistrictCertType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DistrictListLoader implements Executable {
    private String certType;
    private String parentId;
    private Context context;

    @Override
    public Object execute() throws ExecuteException {
        return this.fetchChildren();
    }

    public DistrictListLoader(Context context, String certType, String parentId) {
        this.context = context;
        this.certType = certType;
        this.parentId = parentId;
    }

    /**
     * Loads the district cert types and returns the children of the one whose parent base id matches.
     */
    public ResponseList<DistrictCertType> fetchChildren() throws ExecuteException {
        // Starts as a fresh response, so an empty list or a list with no match returns it without
        // data set by this method.
        ResponseList<DistrictCertType> response = new ResponseList<DistrictCertType>();
        DistrictCertTypeListLoader baseLoader = new DistrictCertTypeListLoader(context, this.certType);
        ResponseList<DistrictCertType> certTypeResponse = baseLoader.fetchDistrictCertTypes();
        if (certTypeResponse.isSuccess()) {
            List<DistrictCertType> parentCertTypeList = certTypeResponse.getData();
            if (parentCertTypeList == null || parentCertTypeList.isEmpty()) {
                return response;
            }
            DistrictCertType parentCertType = null;
            for (Iterator<DistrictCertType> it = parentCertTypeList.iterator(); it.hasNext();) {
                DistrictCertType district = it.next();
                // parentId is the receiver of equals, so a null parentId throws
                // NullPointerException; the break keeps only the first match.
                if (parentId.equals(district.getParentBaseId())) {
                    parentCertType = district;
                    break;
                }
            }
            List<DistrictCertType> childCertTypeList = null;
            if (parentCertType != null) {
                // The children are copied into a new ArrayList, so changes to the returned list do
                // not touch the list held by the matched entry.
                childCertTypeList = new ArrayList<DistrictCertType>(parentCertType.getChildren());
            }
            if (childCertTypeList != null) {
                response.setData(childCertTypeList);
            }
        } else {
            // On failure the loader's message and state are copied across so the caller sees why
            // loading failed; data stays unset.
            response.setMessage(certTypeResponse.getMessage());
            response.setState(certTypeResponse.getState());
        }
        return response;
    }

}
