/*
 * Loads the certificate types for a district code and orders them by the position of their
 * category in the category list. loadCertTypes fetches the types through
 * DistrictCertTypeListLoader and sorts the returned list in place with sortByCategory.
 * sortByCategory builds a base-id-to-index map from CertTypeCategoryLoader and sorts by it. If the
 * categories cannot be loaded or are empty, the list keeps its fetched order.
 */
package com.quaroren.emailyzkz.module.certsubmit.photo;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.buffer.certtype.CertTypeCategoryLoader;
import com.quaroren.buffer.certtype.DistrictCertTypeListLoader;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.certtype.response.CredTypeCategory;
import com.quaroren.net.certtype.response.DistrictCertType;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadCertTypesTask implements Executable {
    @Override
    public Object execute() throws ExecuteException {
        return loadCertTypes();
    }

    private Context context;

    private String districtCode;

    public LoadCertTypesTask(Context context, String districtCode) {
        this.context = context;
        this.districtCode = districtCode;
    }


    /**
     * Only the data of the fetched response is copied into baseResult; its exception, if any, is
     * not carried over.
     */
    public ResponseList<DistrictCertType> loadCertTypes() throws ExecuteException {
        ResponseList<DistrictCertType> baseResult = new ResponseList<>();
        List<DistrictCertType> result = null;
        DistrictCertTypeListLoader district = new DistrictCertTypeListLoader(
                context,districtCode);
        ResponseList<DistrictCertType> responseList = district.fetchDistrictCertTypes();
        result = responseList.getData();
        // Sorting reorders the list object returned by the loader itself.
        sortByCategory(result);
        baseResult.setData(result);
        return baseResult;
    }

    private void sortByCategory(List<DistrictCertType> certTypes) {
        if (certTypes == null) {
            return;
        }
        // Maps each category base id to its index. For example, categories [A, B] give A to 0 and
        // B to 1, so types with base ids B, X, A sort to A, B, X.
        final Map<String, Integer> indexMap = new HashMap<>();
        ResponseCollection<CredTypeCategory> categories = null;
        try {
            CertTypeCategoryLoader certTypeCategoryLoader = new CertTypeCategoryLoader(context);
            categories = certTypeCategoryLoader.queryCategories();
        } catch (SQLException | ExecuteException e) {
            e.printStackTrace();
            Log.e("LoadCertTypesByDistrctCodeService", e.getMessage());
        }
        if (categories != null && !categories.hasException()) {
            List<CredTypeCategory> categoryList = categories.getData();
            if (!categoryList.isEmpty()) {
                for (int i = 0; i < categoryList.size(); ++i) {
                    // A duplicate category base id keeps the index of its last occurrence, since
                    // put overwrites.
                    indexMap.put(categoryList.get(i).getBaseId(), i);
                }
                // Collections.sort is stable, so types with the same index, including all unknown
                // ones, keep their fetched order.
                Collections.sort(certTypes, new Comparator<DistrictCertType>() {

                    @Override
                    public int compare(DistrictCertType t1, DistrictCertType t2) {
                        // Looks each type up by its own base id; an id missing from the map
                        // sorts after all known categories.
                        Integer i1 = indexMap.get(t1.getBaseId());
                        Integer i2 = indexMap.get(t2.getBaseId());
                        int p1 = i1 != null ? i1 : Integer.MAX_VALUE;
                        int p2 = i2 != null ? i2 : Integer.MAX_VALUE;
                        return Integer.compare(p1, p2);
                    }
                });
            }
        }
    }
}
